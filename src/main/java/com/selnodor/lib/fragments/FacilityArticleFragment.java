/*
 * Shows one facility's details: an optional image rotator above an HTML rendering of its
 * description in a WebView. The Facilities bean arrives as a parcelable argument in onCreate.
 * onViewCreated applies theme colors, prepares the ViewPager and DotIndicator only when images
 * exist, and then calls setUpWebViewUI. That method sizes the pager from the first image once it
 * loads and only then attaches the adapter. It also assembles a styled HTML page, rewrites YouTube
 * embed iframes into thumbnail links, and loads the page with a WebViewListener client. Both the
 * back key and the toolbar up arrow finish the host activity.
 */
package com.selnodor.lib.fragments;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.selnodor.lib.R;
import com.selnodor.lib.adapters.FacilityRotatorAdapter;
import com.selnodor.lib.beans.Facilities;
import com.selnodor.lib.extras.SharedPreference;
import com.selnodor.lib.lib.SidhelpApplication;
import com.selnodor.lib.network.WebViewListener;
import com.google.android.gms.analytics.Tracker;
import com.matthewtamlin.sliding_intro_screen_library.indicators.DotIndicator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FacilityArticleFragment extends Fragment {
    private static final String LOG_TAG = "FacilityArticleFragment";
    private Facilities facilitiesData;
    private ViewPager facilityPager;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private FacilityRotatorAdapter adapter;
    private WebView webView;
    private Tracker tracker;
    /**
     * Starts as " " and is replaced by the facility name only in the toolbar branch of
     * onViewCreated; because onStart runs after onViewCreated, the tracked screen name becomes
     * "Facilities - <name>" when that branch ran.
     */
    private String title = " ";
    private DotIndicator mIndicator;
    private boolean mTems;
    private int mPos;

    private RelativeLayout pagerLayout;
    private SharedPreference sharedPreference;
    private boolean isFromActivity;

    public FacilityArticleFragment() {
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The key is spelled "faclity_data" and must match the sender exactly, because
        // facilitiesData is dereferenced unconditionally in onViewCreated.
        facilitiesData = getArguments().getParcelable("faclity_data");
        isFromActivity = getArguments().getBoolean("isFromActivity");
        mPos = getArguments().getInt("position");
        mTems = getArguments().getBoolean("teams");

        // The analytics tracker comes from a static accessor on the application class and is used
        // in onStart to set the screen name.
        tracker = SidhelpApplication.getTracker();
    }

    @Override
    public void onStart() {
        super.onStart();
        tracker.setScreenName("Facilities" + " - " + title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_facility_article, container, false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        facilityPager = (ViewPager) view.findViewById(R.id.rotator);
        webView = (WebView) view.findViewById(R.id.webDetailView);
        pagerLayout = (RelativeLayout) view.findViewById(R.id.pagerLayout);

        sharedPreference=new SharedPreference();

        // Holds the selected-dot color: the stored "Default" preference under isHsApp (empty if
        // unset, so the dot color is not changed), otherwise the Default string resource.
        String defaultColor="";
        RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.facility_article_layout);

        if(((SidhelpApplication) getActivity().getApplicationContext()).isHsApp())
        {
            defaultColor=sharedPreference.getValue(getActivity(),"Default");
            String backgroundColor=sharedPreference.getValue(getActivity(),"Background");
            if (!TextUtils.isEmpty(backgroundColor))
                layout.setBackgroundColor(Color.parseColor(backgroundColor));
        }

        else{
            defaultColor=getActivity().getString(R.string.Default);
            layout.setBackgroundResource(R.drawable.bg_img);
        }

        // The images list may be null or empty; both cases hide the rotator here and skip the
        // image load in setUpWebViewUI.
        final ArrayList<String> images = facilitiesData.getImages();

        AppCompatActivity act = (AppCompatActivity) getActivity();
        if (act.getSupportActionBar() != null && isFromActivity) {
            title = facilitiesData.getFacilityName();

            act.getSupportActionBar().setTitle(" ");
            act.getSupportActionBar().setLogo(R.drawable.ic_toolbar_drawble);
            act.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            if(((SidhelpApplication) getActivity().getApplicationContext()).isHsApp())
                sharedPreference.getValue(getActivity(), "UniversityName");
        }

        if (images != null && images.size() > 0) {
            mIndicator = (DotIndicator) view.findViewById(R.id.indicator);
            // The indicator is configured now with one dot per image, with the first dot selected,
            // but it is shown or hidden only after the first image finishes loading.
            mIndicator.setNumberOfItems(images.size());
            if (!TextUtils.isEmpty(defaultColor))
                mIndicator.setSelectedDotColor(Color.parseColor(defaultColor));
            mIndicator.setUnselectedDotColor(Color.WHITE);
            mIndicator.setSelectedItem(0, true);
            // The adapter is created here but not attached to the pager; setUpWebViewUI attaches
            // it once the first image has loaded or failed, so the pager stays empty until then.
            adapter = new FacilityRotatorAdapter(this, getActivity(), images, facilitiesData);
            facilityPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // onPageScrolled reports the leftmost visible page during a drag, so the
                    // selected dot follows the scroll continuously rather than only when a page
                    // settles.
                    mIndicator.setSelectedItem(position, true);
                }

                @Override
                public void onPageSelected(int position) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        } else {
            // With no images, mIndicator and adapter stay null, which is consistent only because
            // setUpWebViewUI tests the same images condition before using them.
            pagerLayout.setVisibility(View.GONE);
        }
        setUpWebViewUI(images);
        setHasOptionsMenu(true);

        // The root view must be focusable in touch mode and hold focus to receive key events;
        // without this the back-key listener never fires.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean result = false;
                // Reacting only to ACTION_DOWN means one back press finishes the activity once,
                // instead of once for the press and again for the release.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    getActivity().finish();
                    getActivity().
                            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                    result = true;
                }
                return result;
            }
        });

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean result;
        if (item.getItemId() == android.R.id.home) {
            getActivity().finish();
            getActivity().
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The WebView's back/forward state is written into the same Bundle as the fragment's own
        // saved state.
        webView.saveState(outState);
    }

    private void setUpWebViewUI(final ArrayList<String> images) {
        // The rotator only exists when the facility has images
        if (images != null && images.size() > 0) {
            // Only the first image is loaded here, as a measurement; its aspect ratio sets the
            // pager size used for every page.
            imageLoader.loadImage(images.get(0), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // The callback may arrive after the fragment is detached, when getResources
                    // would fail, so it returns early in that case.
                    if (getActivity() == null) return;

                    float bitmapHt = loadedImage.getHeight();
                    float bitMapWt = loadedImage.getWidth();
                    DisplayMetrics lDisplayMetrics = getResources().getDisplayMetrics();

                    int imageWt = lDisplayMetrics.widthPixels;
                    // Portrait keeps the image's aspect ratio at full screen width: a 1080 px wide
                    // screen and an 800×600 bitmap give 1080 / 800 × 600 = 810 px of height.
                    if (lDisplayMetrics.widthPixels < lDisplayMetrics.heightPixels) {
                        float newHt = (imageWt / bitMapWt) * bitmapHt;
                        facilityPager.getLayoutParams().height = (int) newHt;
                        facilityPager.getLayoutParams().width = imageWt;

                        facilityPager.requestLayout();
                    } else {
                        // Landscape uses a fixed 512 px height at full screen width instead of
                        // scaling, so a wide screen does not produce a very tall pager.
                        facilityPager.getLayoutParams().height = 512;
                        facilityPager.getLayoutParams().width = imageWt;
                        facilityPager.requestLayout();
                    }
                    facilityPager.setAdapter(adapter);
                    // Dots are shown only for two or more images; a single image hides the
                    // indicator.
                    if (images.size() > 1) {
                        mIndicator.setNumberOfItems(images.size());
                        mIndicator.setVisibility(View.VISIBLE);
                    } else {
                        mIndicator.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    if (getActivity() == null) return;
                    super.onLoadingFailed(imageUri, view, failReason);

                    DisplayMetrics lDisplayMetrics = getResources().getDisplayMetrics();
                    // On failure, portrait sets only a 768 px width and keeps the layout's height,
                    // while landscape uses full width and the fixed 512 px height.
                    if (lDisplayMetrics.widthPixels < lDisplayMetrics.heightPixels) {
                        facilityPager.getLayoutParams().width = 768;
                    } else {
                        int imageWt = lDisplayMetrics.widthPixels;
                        facilityPager.getLayoutParams().width = imageWt;
                        facilityPager.getLayoutParams().height = 512;
                    }
                    facilityPager.requestLayout();
                    facilityPager.setAdapter(adapter);
                    if (images.size() > 1) {
                        mIndicator.setNumberOfItems(images.size());
                        mIndicator.setVisibility(View.VISIBLE);
                    } else {
                        mIndicator.setVisibility(View.GONE);
                    }
                }
            });
        }

        // The page is assembled in a StringBuffer because Matcher.appendReplacement and appendTail
        // below write into a StringBuffer.
        StringBuffer dataBuffer = new StringBuffer();
        String border="";
        String hyperlinksColor="";

        // Under isHsApp the link and border colors come from the "HyperlinksColor" and "Border"
        // preferences and stay empty when unset, leaving those CSS declarations without a value;
        // otherwise both come from string resources.
        if(((SidhelpApplication) getActivity().getApplicationContext()).isHsApp())
        {
          String sharBorder=sharedPreference.getValue(getActivity(),"Border");
          if (!TextUtils.isEmpty(sharBorder)) border = sharBorder;
          String sharHyperColor=sharedPreference.getValue(getActivity(), "HyperlinksColor");
            if (!TextUtils.isEmpty(sharHyperColor)) hyperlinksColor = sharHyperColor;

        }

        else{
            border =getResources().getString(R.string.Border);
            hyperlinksColor=getResources().getString(R.string.HyperlinksColor);
        }

        // The stylesheet uses hyperlinksColor for links and for the .gallery button background,
        // and border for images inside .newsPhoto. It also fixes .video blocks at 480×360 with a
        // centered overlay image on their link, which matches the markup the YouTube rewrite below
        // produces.
        dataBuffer.append("<html><head>").append("<style type\"text/css\">").append("* {").append("} ")
                .append("hr { ")
                .append("border: none; ")
                .append("height: 1.5px; ")

                .append("color: #D9D9D9; ")
                .append("background-color: #D9D9D9; ")
                .append("} ")
                .append("p { ")
                .append("color:black; ")
                .append("} ")
                .append("a { ").append("color:"+hyperlinksColor+"; ").append("} ").append(".right { ").append("float:right; ").append("width:130px; ").append("} ")
                .append(".newsPhoto { ").append("text-align:center; ").append("padding-bottom:10px;").append("} ").append(".newsPhoto img { ").append("max-width:100%; ")
                .append("border:2px solid "+border+"; ").append("} ")
                .append(".title { ").append("font-size:1.2em; ").append("} ")
                .append(".category { ").append("font-size:1.0em; ").append("} ").append(".time { ").append("font-size:1.0em; ").append("} ")
                .append(".gallery { ").append("text-decoration:none; ").append("position:relative; ").append("text-align:right; ").append("padding:5px 10px; ").append("border-style:solid; ")
                .append("-webkit-border-radius:4px; ").append("background-color:"+hyperlinksColor+"; ").append("-moz-border-radius:4px; ").append("border-radius: 4px; ")
                    .append("border-color:#ffffff; ")
                .append("border-width: 1px; ")
                .append("font:12px Arial, Helvetica, sans-serif; ")
                .append("color:#ffffff; ")
                .append("inset 0px 0px 1px #ffffff; ")
                .append("} ")
                .append(".video { ")
                .append("position:relative; ")
                .append("height: 360px; ")
                .append("width: 480px")
                .append("} ")
                .append(".video a { ")
                .append("position:absolute; ")
                .append("display: block; ")
                .append("background-image: url(https://lh6.ggpht.com/NrQdFAdPSI9-hreB4C7HNhj3yXRiW1jqOOi7eFyakIx_IA-Im0huIeYCs5jTidMT2qA=w70); ")
                .append("background-repeat: no-repeat; ")
                .append("background-position: center; ")
                .append("height: 360px; ")
                .append("width: 480px; ")
                .append("}")
                .append("</style>")
                .append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0\">")
                .append("</head>")
                .append("<body>");
        // Matches an iframe whose src is an http YouTube or youtube-nocookie embed URL; group 2 is
        // the video id, with an optional trailing "?rel=0" kept out of it.
        Pattern youtubePattern = Pattern.compile("<iframe .*?src=\"http://www.youtube(-nocookie)?.com/embed/(.*?)(\\?rel=0)?\".*?>");
        Matcher matcher = youtubePattern.matcher(facilitiesData.getFacilityDescription());
        while (matcher.find()) {
            matcher.appendReplacement(dataBuffer, "<div class=\"video\"><a href=\"youtube:$2\"></a><img src=\"http://img.youtube.com/vi/$2/0.jpg\"></div>");
        }
        // appendTail copies everything after the last match, so a description with no embeds
        // passes through whole.
        matcher.appendTail(dataBuffer);
        dataBuffer.append("</body></html>");

        String data = dataBuffer.toString();
        // JavaScript is enabled, and wide viewport plus overview mode fit the page to the screen.
        // The user agent keeps the default string with " sidhelpmobileapp" appended.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + " sidhelpmobileapp");
        webView.getSettings().setUseWideViewPort(true);

        // API levels 11 through 15 render the WebView with a software layer; API 16 and above use
        // a background of alpha 1 instead of fully transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            webView.setBackgroundColor(Color.argb(1, 0, 0, 0));
        else webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setWebChromeClient(new WebChromeClient());

        // WebViewListener receives the fragment, the position and teams arguments, and the WebView
        // itself, so link handling inside the page depends on that class.
        webView.setWebViewClient(new WebViewListener(this,mPos,mTems, webView));
        // The base URL always comes from the SiteURL string resource, even under isHsApp, so
        // relative links and images in the description resolve against it.
        String baseUrl=getActivity().getResources().getString(R.string.SiteURL);
        // A null MIME type makes WebView treat the data as text/html, and the content is declared
        // as UTF-8.
        webView.loadDataWithBaseURL(baseUrl,data, null,"UTF-8", null);
        webView.refreshDrawableState();
    }
}
