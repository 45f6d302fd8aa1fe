package com.selnodor.lib.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.selnodor.lib.R;

/**
 * Shows the web page of the "url" argument in a WebView, with a spinner until the page has
 * finished loading. Links tapped on the page open in the same view.
 */
public class BrowserFragment extends Fragment {

    private WebView webView;
    private ProgressBar pb;
    private String url;

    public BrowserFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null: the host activity sets "url" before adding the fragment.
        url = getArguments().getString("url");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_browser, container, false);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webView = (WebView) view.findViewById(R.id.browserWebView);
        pb = (ProgressBar) view.findViewById(R.id.progBar);

        webView.getSettings().setJavaScriptEnabled(true);
        // Without a WebViewClient the WebView hands every tapped link to another app; this one
        // keeps them here and hides the spinner once a page has loaded.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                pb.setVisibility(View.GONE);
            }
        });
        webView.loadUrl(url);
    }
}
