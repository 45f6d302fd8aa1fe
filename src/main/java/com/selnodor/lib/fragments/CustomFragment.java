/*
 * Shows one tab's web content in a WebView, choosing the load path from the tab's string-array
 * resource or from a direct URL passed in the arguments. onCreate reads the tab position, teams
 * flag and optional URL; onViewCreated and onResume then either load that URL, fetch page HTML
 * from the API with Volley when the tab's URL entry starts with a slash, or resolve an absolute
 * tab URL's redirect on a background AsyncTask before loading it. Successful paths end in
 * setUpCustomWebView; failures hide the progress bar and report through a snackbar or the
 * no-results text. The three tab helpers each rebuild the same tab array and must pick it and
 * index it the same way.
 */
package com.selnodor.lib.fragments;

import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.selnodor.lib.R;
import com.selnodor.lib.extras.Logger;
import com.selnodor.lib.extras.SharedPreference;
import com.selnodor.lib.extras.Utills;
import com.selnodor.lib.lib.SidhelpApplication;
import com.selnodor.lib.network.VolleySingleton;
import com.selnodor.lib.network.WebViewListener;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomFragment extends Fragment {

    private static final String LOG_TAG = "Article Fragment";

    private WebView webView;
    private ProgressBar pb;

    private RelativeLayout customLayout;
    /**
     * Index into the selected tab array; the three tab helpers use it, and it is passed to
     * WebViewListener.
     */
    private int mPos;
    /**
     * True selects TeamWiseTabBars; false selects the school tab or TabBars array.
     */
    private boolean mTeams;
    /**
     * Together with a non-empty url, this skips the tab lookup entirely and loads url directly.
     */
    private boolean isFromLink;
    private String url;
    private String linkName;
    private SharedPreference sharedPreference;
    private TextView customsNoResTxt;

    public CustomFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created with an arguments bundle; missing keys fall back to 0,
        // false or null, so a missing position selects the first tab.
        this.mPos = getArguments().getInt("position");
        this.mTeams = getArguments().getBoolean("teams");
        this.linkName = getArguments().getString("linkName");
        this.isFromLink = getArguments().getBoolean("isFromActivity");
        this.url = getArguments().getString("url");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_custom, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webView = (WebView) view.findViewById(R.id.customWebDetailView);
        customsNoResTxt = (TextView) view.findViewById(R.id.linksNoResTxt);
        customLayout = (RelativeLayout) view.findViewById(R.id.custom_root_layout);
        customLayout.setBackgroundResource(R.drawable.bg_img);
        pb = (ProgressBar) view.findViewById(R.id.progBar);
        sharedPreference = new SharedPreference();
        // The host must be an AppCompatActivity or this cast throws.
        AppCompatActivity act = (AppCompatActivity) getActivity();
        // The action bar gets an up arrow and logo only when the fragment was opened from a link.
        if (act.getSupportActionBar() != null && isFromLink) {
            act.getSupportActionBar().setTitle(" ");
            act.getSupportActionBar().setLogo(R.drawable.ic_toolbar_drawble);
            act.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            if (((SidhelpApplication) getActivity().getApplicationContext()).isHsApp()) {
                sharedPreference.getValue(getActivity(), "UniversityName");
            }
        }
        // A fresh creation shows the spinner and starts a load; after recreation the web view's
        // saved state from onSaveInstanceState is restored instead.
        if (savedInstanceState == null) {
            pb.setVisibility(View.VISIBLE);
            if (isFromLink && !TextUtils.isEmpty(url)) {
                setUpCustomWebView(url);
            } else {
                checkCustomViewData();
            }
        } else {
            webView.restoreState(savedInstanceState);
        }
        // Needed so onCreateOptionsMenu and onOptionsItemSelected are called for this fragment.
        setHasOptionsMenu(true);
    }

    /**
     * Picks the tab's load path: offline shows the no-results text, a relative tab URL goes
     * through getCustomViewData, and an absolute one is loaded directly or after redirect
     * resolution.
     */
    private void checkCustomViewData() {
        if (!Utills.getInstance().isNetworkAvailable(getActivity())) {
            pb.setVisibility(View.GONE);
            customsNoResTxt.setVisibility(View.VISIBLE);
            Utills.getInstance().showSnackBar(customLayout, getResources().getString(R.string.error_network_connection));
        } else {
            // True when the tab's URL entry starts with a slash, in which case the page HTML comes
            // from the API rather than from loading the URL itself.
            boolean isRequestReq = isServerRequestReq(mTeams, mPos);
            if (isRequestReq) {
                getCustomViewData();
            } else {
                String url = getWebViewUrl(mTeams, mPos);
                // When the mode is not "samepage", the URL is only loaded if its Location header
                // can be read. Otherwise the spinner gives way to the no-results text.
                boolean isSamePage = checkHtmlActionAsSamePage();
                if (isSamePage) {
                    setUpCustomWebView(url);
                } else {
                    new RedirectUrlAsync().execute(url);
                }
            }
        }
    }

    /**
     * Checks whether the tab's action is configured to open in the same page.
     *
     * @return boolean
     */
    private boolean checkHtmlActionAsSamePage() {
        boolean isSamePage;
        TypedArray tabs;
        // This tab-array choice must match getWebViewUrl and isServerRequestReq, or the open mode
        // would come from a different tab than the URL.
        if (!mTeams) {
            if (((SidhelpApplication) getActivity().getApplicationContext()).isHsApp()) {
                int selectedTab = sharedPreference.getIntValue(getActivity(), "selected_tab");
                tabs = Utills.getInstance().getSchoolTab(getActivity(), selectedTab);
            } else {
                tabs = getResources().obtainTypedArray(R.array.TabBars);
            }
        } else {
            tabs = getResources().obtainTypedArray(R.array.TeamWiseTabBars);
        }

        // The resource ID at mPos points to the tab's own string array; entry 3 holds the open
        // mode.
        String[] tabInfo = getResources().getStringArray(tabs.getResourceId(mPos, 0));
        tabs.recycle();
        // The tab's string array must have at least 4 entries, or this throws.
        if (!tabInfo[3].equals("")) {
            isSamePage = tabInfo[3].equalsIgnoreCase("samepage");
        } else {
            isSamePage = false;
        }
        return isSamePage;
    }

    /**
     * Reads the redirect target from the Location header without following it.
     *
     * @param resUrl string
     * @return string, or null if it can't be resolved
     */
    public String redirectUrl(String resUrl) {
        // Stays null on any failure, so callers see null for bad input, I/O errors and
        // unresolvable headers alike.
        String redirectedUrl = null;
        URL url;
        try {
            url = new URL(resUrl);
            // This does network I/O, so it is called from RedirectUrlAsync's background thread;
            // Android rejects network access on the main thread.
            HttpURLConnection ucon = (HttpURLConnection) url.openConnection();
            // Redirects are not followed, so the first hop's Location header is the target. The
            // connection is closed once the header is read. A missing header makes new URL(null)
            // throw MalformedURLException, and the method returns null.
            ucon.setInstanceFollowRedirects(false);
            // Reading a header sends the request; a response that is not a redirect usually has no
            // Location header.
            String location = ucon.getHeaderField("Location");
            ucon.disconnect();
            // A relative Location value also fails here, because new URL needs a protocol, so only
            // absolute redirect targets are returned.
            redirectedUrl = new URL(location).toString();
        } catch (MalformedURLException e) {
        } catch (IOException e) {
        }
        return redirectedUrl;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs after onViewCreated too, so the same load decision runs on every resume,
        // including the first one.
        if (isFromLink && !TextUtils.isEmpty(url)) {
            setUpCustomWebView(url);
        } else {
            checkCustomViewData();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        // The up arrow finishes the whole host activity rather than popping back to an earlier
        // fragment.
        if (item.getItemId() == android.R.id.home) {
            getActivity().finish();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with restoreState in onViewCreated so the page history survives recreation.
        webView.saveState(outState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing removes any items the activity or other fragments added, leaving an empty menu
        // while this fragment is shown.
        menu.clear();
    }

    /**
     * Loads a URL, or HTML content against the site URL, into the web view.
     *
     * @param content string
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void setUpCustomWebView(String content) {
        // The spinner is hidden first, so the offline branch below does not leave it running.
        pb.setVisibility(View.GONE);
        if (!Utills.getInstance().isNetworkAvailable(getActivity())) {
            Utills.getInstance().showSnackBar(customLayout, "No Network Connection");
        } else {
            CookieManager cookieManager = CookieManager.getInstance();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CookieSyncManager.createInstance(getActivity());
            }
            cookieManager.setAcceptCookie(true);
            CookieManager.getInstance().acceptCookie();
            webView.getSettings().setJavaScriptEnabled(true);
            // Tablets get a default font size of 20; other devices get 15.
            if (((SidhelpApplication) getActivity().getApplicationContext()).isTablet()) {
                webView.getSettings().setDefaultFontSize(20);
            } else {
                webView.getSettings().setDefaultFontSize(15);
            }
            webView.getSettings().setAllowFileAccess(true);
            // Appends " sidhelpmobileapp" to the platform user agent, so every request from this
            // view carries that token.
            webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + " sidhelpmobileapp");
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            // The software layer is applied only from API 11 up to, but not including, API 16.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                webView.setBackgroundColor(Color.argb(1, 0, 0, 0));
            else
                webView.setBackgroundColor(Color.TRANSPARENT);
            webView.setWebChromeClient(new WebChromeClient());
            // The listener receives this fragment and the tab position, so page events can be tied
            // back to this tab.
            webView.setWebViewClient(new WebViewListener(this, mPos, false, webView));
            if (!TextUtils.isEmpty(content) && (content.startsWith("http://") || content.startsWith("https://"))) {
                webView.loadUrl(content);
            } else {
                String baseUrl = getActivity().getResources().getString(R.string.SiteURL);
                webView.loadDataWithBaseURL(baseUrl, content, null, "UTF-8", null);
            }
            webView.refreshDrawableState();
        }
    }

    /**
     * Fetches the page content for the tab from the API and shows it.
     */
    private void getCustomViewData() {
        // The URL is the API base plus the tab's relative path; the response is read as {"data":
        // {"page": html}}.
        String linkUrl = getWebViewUrl(mTeams, mPos);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                linkUrl, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        // A detached fragment has no activity, and getResources would throw, so
                        // late responses are dropped.
                        if (getActivity() == null) return;
                        if (response != null && response.length() != 0) {
                            if (response.length() != 0) {
                                if (response.optJSONObject("data") == null) {
                                    pb.setVisibility(View.GONE);
                                    Utills.getInstance().showSnackBar(customLayout, getResources().getString(R.string.noResults));

                                } else {
                                    try {
                                        JSONObject object = response.getJSONObject("data");
                                        // "NA" marks a missing page, so a page whose text is "na"
                                        // in any letter case is also treated as no results.
                                        String page = "NA";
                                        if (Utills.contains(object, "page")) {
                                            page = object.getString("page");
                                        }
                                        if (!page.equalsIgnoreCase("NA")) {
                                            setUpCustomWebView(page);
                                        } else {
                                            Utills.getInstance().showSnackBar(customLayout, getResources().getString(R.string.noResults));
                                        }
                                        // The spinner is hidden after both branches, including
                                        // after setUpCustomWebView has already hidden it.
                                        pb.setVisibility(View.GONE);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        pb.setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                pb.setVisibility(View.GONE);
                                Utills.getInstance().showSnackBar(customLayout, getResources().getString(R.string.noResults));
                            }
                        } else {
                            // A null or empty response also shows the no-results text, unlike the
                            // branches above, which only show a snackbar.
                            customsNoResTxt.setVisibility(View.VISIBLE);
                            pb.setVisibility(View.GONE);
                            Utills.getInstance().showSnackBar(customLayout, getResources().getString(R.string.noResults));
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The same detach check as onResponse, for failed requests that arrive after the
                // fragment is gone.
                if (getActivity() == null) return;
                pb.setVisibility(View.GONE);
                customsNoResTxt.setVisibility(View.VISIBLE);
                Utills.getInstance().showSnackBar(customLayout, getResources().getString(R.string.error_msg));
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Content-Type is the only header sent; any default headers from the base request
                // are replaced by this map.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };
        // Volley delivers both callbacks on the main thread, so they can update views directly.
        VolleySingleton.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Builds the URL for the tab; relative tab URLs are appended to the API base.
     *
     * @param teams boolean
     * @param pos   int
     * @return string
     */
    private String getWebViewUrl(boolean teams, int pos) {
        // Falls back to "a-0.0.0" if the package lookup fails; for example, a versionName of 2.1
        // gives "a-2.1".
        String version = "a-0.0.0";
        try {
            version = "a-" + getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(LOG_TAG, "Error getting version name", e);
        }

        String api = getResources().getString(R.string.api);
        String url = "";
        // HS apps take the site URL from preferences, and an empty stored value leaves the base
        // empty; other apps use the SiteURL resource.
        if (((SidhelpApplication) getActivity().getApplicationContext()).isHsApp()) {
            String siteUrl = sharedPreference.getValue(getActivity(), "SiteURL");
            if (!TextUtils.isEmpty(siteUrl)) {
                url = siteUrl;
            }
        } else {
            url = getResources().getString(R.string.SiteURL);
        }
        // The api_default format string is filled with the api name and the version tag.
        url += getResources().getString(R.string.api_default, api, version);
        TypedArray tabs;
        if (!teams) {
            if (((SidhelpApplication) getActivity().getApplicationContext()).isHsApp()) {
                int selectedTab = sharedPreference.getIntValue(getActivity(), "selected_tab");
                tabs = Utills.getInstance().getSchoolTab(getActivity(), selectedTab);
            } else {
                tabs = getResources().obtainTypedArray(R.array.TabBars);
            }
        } else {
            tabs = getResources().obtainTypedArray(R.array.TeamWiseTabBars);
        }
        // Entry 6 of the tab's array is its URL: a value starting with a slash is appended to the
        // built base, and any other value replaces the whole URL.
        String customURL = getResources().getStringArray(tabs.getResourceId(pos, 0))[6];
        if (customURL.startsWith("/")) {
            url += customURL;
        } else {
            url = customURL;
        }
        tabs.recycle();
        return url;
    }

    /**
     * Tabs with a relative URL are loaded through an API request.
     *
     * @param teams boolean
     * @param pos   int
     * @return boolean
     */
    private boolean isServerRequestReq(boolean teams, int pos) {
        // Chooses the tab array the same way as getWebViewUrl, so both methods read the same entry
        // 6.
        TypedArray tabs;
        if (!teams) {
            if (((SidhelpApplication) getActivity().getApplicationContext()).isHsApp()) {
                int selectedTab = sharedPreference.getIntValue(getActivity(), "selected_tab");
                tabs = Utills.getInstance().getSchoolTab(getActivity(), selectedTab);
            } else {
                tabs = getResources().obtainTypedArray(R.array.TabBars);
            }
        } else {
            tabs = getResources().obtainTypedArray(R.array.TeamWiseTabBars);
        }
        String customURL = getResources().getStringArray(tabs.getResourceId(pos, 0))[6];
        tabs.recycle();
        return customURL.startsWith("/");
    }

    /**
     * Runs redirectUrl off the main thread, then loads the result on the main thread in
     * onPostExecute; it holds an implicit reference to the fragment.
     */
    private class RedirectUrlAsync extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            return redirectUrl(params[0]);
        }

        @Override
        protected void onPostExecute(String url) {
            // The fragment may detach while the request runs; without this check, the view and
            // resource calls below would fail.
            if (getActivity() == null) return;
            super.onPostExecute(url);
            // A null or empty redirect leaves the view unloaded and shows the no-results text.
            if (!TextUtils.isEmpty(url)) {
                String dataUrl;
                // Any URL containing "youtube" enters this branch, but only the exact desktop host
                // prefix is swapped for the mobile host followed by "#", turning the path into a
                // fragment; other matching URLs pass through unchanged.
                if (url.contains("youtube")) {
                    dataUrl = url.replace("https://www.youtube.com", "https://m.youtube.com/#");
                } else {
                    dataUrl = url;
                }
                setUpCustomWebView(dataUrl);
            } else {
                pb.setVisibility(View.GONE);
                customsNoResTxt.setVisibility(View.VISIBLE);
                Utills.getInstance().showSnackBar(customLayout, getResources().getString(R.string.error_msg));
            }
        }
    }

}
