/*
 * Shows one detail screen, chosen by the integer "type" intent extra, which is read as an ordinal
 * of ChildDataType. Browser shows the "url" extra through BrowserFragment in the child_layout
 * container; the other types inflate the article/bio view into that container and fill it from
 * the JSON object the caller fetched and sent as the "data" string. Phones are locked to
 * portrait, and the up arrow and back key close the screen with the reverse slide.
 */
package com.selnodor.lib.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnodor.lib.R;
import com.selnodor.lib.extras.Logger;
import com.selnodor.lib.fragments.BrowserFragment;
import com.selnodor.lib.lib.SidhelpApplication;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

public class ChildActivity extends AppCompatActivity {

    private static final String LOG_TAG = "ChildActivity";

    private Toolbar toolbar;
    private ImageView imgPhoto;
    private TextView txtTitle;
    private TextView txtInfo;
    private TextView txtLink;
    private WebView webBody;

    private String data;
    private String url;
    private String linkName;
    private String sportName;
    private int mPos;
    private boolean mTeams;

    /**
     * Constant order is part of the contract: callers send the ordinal as "type", so reordering
     * or inserting constants changes which screen an existing caller opens.
     */
    public enum ChildDataType {HeadlinesArticle, Browser, StaffBio, PlayersBio}

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_child_layout);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Each caller sends only the extras of its type; the rest stay null, 0 or false.
        data = getIntent().getStringExtra("data");
        url = getIntent().getStringExtra("url");
        linkName = getIntent().getStringExtra("linkName");
        sportName = getIntent().getStringExtra("sportName");
        mPos = getIntent().getIntExtra("position", 0);
        mTeams = getIntent().getBooleanExtra("teams", false);

        // Tablets keep whatever orientation the device allows.
        if (!((SidhelpApplication) getApplicationContext()).isTablet()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // View.setElevation only exists from Lollipop on; the value is in pixels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar.setElevation(4);
        }

        ChildDataType type = ChildDataType.values()[getIntent().getIntExtra("type", 0)];

        if (type == ChildDataType.Browser) {
            getSupportActionBar().setTitle(linkName);
            // On recreation the fragment manager re-adds the browser itself; adding it again
            // would stack a second page over it.
            if (savedInstanceState == null) {
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                bundle.putInt("position", mPos);
                bundle.putBoolean("teams", mTeams);
                bundle.putString("linkName", linkName);
                BrowserFragment browserFragment = new BrowserFragment();
                browserFragment.setArguments(bundle);
                getSupportFragmentManager().beginTransaction().replace(R.id.child_layout, browserFragment).commit();
            }
        } else {
            // Plain views are not kept by the fragment manager, so the detail view is built on
            // every creation from the "data" extra.
            View detail = getLayoutInflater().inflate(R.layout.activity_child_detail,
                    (ViewGroup) findViewById(R.id.child_layout), true);
            imgPhoto = (ImageView) detail.findViewById(R.id.imgChildPhoto);
            txtTitle = (TextView) detail.findViewById(R.id.txtChildTitle);
            txtInfo = (TextView) detail.findViewById(R.id.txtChildInfo);
            txtLink = (TextView) detail.findViewById(R.id.txtChildLink);
            webBody = (WebView) detail.findViewById(R.id.webChildBody);

            try {
                JSONObject object = new JSONObject(data);
                switch (type) {
                    case HeadlinesArticle:
                        showArticle(object);
                        break;
                    case StaffBio:
                        showPerson(object.optString("firstName") + " " + object.optString("lastName"),
                                joinFields("\n", object.optString("position"), object.optString("phone"),
                                        object.optString("email")),
                                object.optString("staffPhotoURL"), object.optString("bio"));
                        break;
                    case PlayersBio:
                        showPerson(object.optString("fname") + " " + object.optString("lname"),
                                joinFields("\n",
                                        joinFields(" | ", object.optString("number"), object.optString("pos"),
                                                object.optString("class")),
                                        joinFields(" | ", object.optString("height"), object.optString("weight")),
                                        object.optString("hometown")),
                                object.optString("photo"), object.optString("bio"));
                        break;
                }
            } catch (JSONException e) {
                Logger.e(LOG_TAG, "Error reading the detail data", e);
            }
        }
    }

    /**
     * The article's sport names the screen when the caller sent one (team news); otherwise its
     * title does.
     */
    private void showArticle(JSONObject article) {
        String title = article.optString("title");
        getSupportActionBar().setTitle(TextUtils.isEmpty(sportName) ? title : sportName);
        showDetail(title, article.optString("time"), article.optString("photoURL"), article.optString("body"));

        final String linkUrl = article.optString("LinkUrl");
        final String linkTitle = article.optString("LinkName");
        // Articles without a link carry "NA" in LinkUrl.
        if (!TextUtils.isEmpty(linkUrl) && !linkUrl.equals("NA")) {
            txtLink.setText(linkTitle);
            txtLink.setVisibility(View.VISIBLE);
            txtLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the link as every other in-app link does: this screen's browser type.
                    Intent intent = new Intent(ChildActivity.this, ChildActivity.class);
                    intent.putExtra("type", ChildDataType.Browser.ordinal());
                    intent.putExtra("url", linkUrl);
                    intent.putExtra("linkName", linkTitle);
                    intent.putExtra("position", mPos);
                    intent.putExtra("teams", mTeams);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            });
        }
    }

    private void showPerson(String name, String fields, String photoUrl, String bio) {
        getSupportActionBar().setTitle(name);
        showDetail(name, fields, photoUrl, bio);
    }

    private void showDetail(String title, String info, String photoUrl, String html) {
        txtTitle.setText(title);
        txtInfo.setText(info);
        // The loader shows noimage for an empty or failing address.
        ImageLoader.getInstance().displayImage(photoUrl, imgPhoto);
        // Relative addresses in the HTML resolve against the school's site.
        webBody.loadDataWithBaseURL(getResources().getString(R.string.SiteURL), html, "text/html", "UTF-8", null);
    }

    /**
     * Joins the fields the server filled; an empty field or "NA" (the API's word for a missing
     * value) is left out with its separator.
     */
    private String joinFields(String separator, String... fields) {
        StringBuilder builder = new StringBuilder();
        for (String field : fields) {
            if (TextUtils.isEmpty(field) || field.equals("NA")) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append(separator);
            }
            builder.append(field);
        }
        return builder.toString();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen with the reverse of the slide that opened it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
