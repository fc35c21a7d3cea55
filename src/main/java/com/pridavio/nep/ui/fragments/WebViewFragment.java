package com.pridavio.nep.ui.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows either a web address or an HTML page body. It uses no toolbar: the host titles it.
 */
public class WebViewFragment extends BaseFragment {

    private static final String ARG_URL = "url";
    private static final String ARG_HTML_BODY = "html_body";

    public WebViewFragment() {
    }

    public static WebViewFragment newInstance(String url) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Must be called before the fragment is attached.
     */
    public void setHtmlBody(String htmlBody) {
        Bundle args = new Bundle();
        args.putString(ARG_HTML_BODY, htmlBody);
        setArguments(args);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(getContext());
        // Keeps followed links inside the view; document viewer pages need JavaScript.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);

        Bundle args = getArguments();
        if (args != null && args.containsKey(ARG_HTML_BODY)) {
            webView.loadDataWithBaseURL(null, args.getString(ARG_HTML_BODY), "text/html", "UTF-8", null);
        } else if (args != null && args.getString(ARG_URL) != null) {
            webView.loadUrl(args.getString(ARG_URL));
        }
        return webView;
    }
}
