package com.selnodor.lib.network;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selnodor.lib.R;
import com.selnodor.lib.activities.ChildActivity;

/**
 * Handles the links tapped in a fragment's web view. A "youtube:&lt;id&gt;" link (the form
 * FacilityArticleFragment writes for an embedded video) opens the video; every other link opens
 * in ChildActivity's browser page, with the tab position and teams flag of the fragment.
 */
public class WebViewListener extends WebViewClient {

    private static final String YOUTUBE_SCHEME = "youtube:";

    private final Fragment fragment;
    private final int position;
    private final boolean teams;

    public WebViewListener(Fragment fragment, int position, boolean teams, WebView webView) {
        this.fragment = fragment;
        this.position = position;
        this.teams = teams;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith(YOUTUBE_SCHEME)) {
            String videoId = url.substring(YOUTUBE_SCHEME.length());
            fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + videoId)));
        } else {
            Intent intent = new Intent(fragment.getActivity(), ChildActivity.class);
            intent.putExtra("type", ChildActivity.ChildDataType.Browser.ordinal());
            intent.putExtra("url", url);
            intent.putExtra("position", position);
            intent.putExtra("teams", teams);
            fragment.startActivity(intent);
            fragment.getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
        return true;
    }
}
