package com.vallavan.lib.leto.main;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows one web page with its JS interface (WebViewOwner). The page's answers go back through
 * webView, which is null once the page is gone; the listeners then send nothing.
 */
public class WebViewFragment extends Fragment {
    static final String TAG = "WebViewFragment";

    WebView webView;
    // The login dialog that the page opened last; verification keeps it to one at a time, and it closes with the page.
    Dialog loginDialog;
    String appId;

    static WebViewFragment newInstance(String url, String appId) {
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("app_id", appId);
        WebViewFragment fragment = new WebViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        appId = getArguments().getString("app_id");
        webView = new WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(new WebViewOwner(this), WebViewOwner.NAME);
        webView.loadUrl(getArguments().getString("url"));
        return webView;
    }

    @Override
    public void onDestroyView() {
        if (loginDialog != null) {
            loginDialog.dismiss();
        }
        webView.destroy();
        webView = null;
        super.onDestroyView();
    }
}
