/*
 * Shows the page named by the intent's "url" extra in a full-content web view with JavaScript on.
 */
package com.branevel.activity;

import android.os.Bundle;
import android.webkit.WebViewClient;

import base.BaseActivity;

import com.branevel.widget.MyWebView;

public class TargetLinkWebActvity extends BaseActivity {
    private MyWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("查看详情");
        webView = new MyWebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link clicks inside this view instead of handing them to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void onDestroy() {
        // Destroyed before super.onDestroy so the web view's resources go with the activity.
        webView.destroy();
        super.onDestroy();
    }
}
