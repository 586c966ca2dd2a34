/*
 * Shows a web page of scoring rules from a fixed server address inside a WebView, and keeps every
 * followed link within that view. A blocking progress dialog covers only the first page load. The
 * flag field gates the dialog, so later in-page navigations load silently.
 */
package com.obvirix.app.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obvirix.app.R;
import com.obvirix.app.netwrok.ApiUrls;

public class ScoreRuleActivity extends BaseActivity {
    /**
     * True until the first page finishes. While it is set, onPageStarted shows the dialog and
     * onPageFinished dismisses it and then clears the flag.
     */
    boolean loadingPending = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setActionBarLayout(R.layout.actionbar_style1);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_rule);
        resetRefreshLabels(R.id.scrollview);
        initViews();
    }

    private void initViews() {
        WebView webView = (WebView) findViewById(R.id.webview);
        // Uses a cached copy when one exists, even a stale one, and goes to the network only
        // otherwise.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        // Together with the wide viewport setting, this zooms the page out to fit the screen
        // width.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps navigation inside this WebView
                // instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (loadingPending) {
                    showProgressDialog(R.string.progressdialog_loading);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (loadingPending) {
                    dismissProgressDialog();
                    loadingPending = false;
                }
            }
        });
        webView.loadUrl(ApiUrls.SCORE_RULE_URL);
    }
}
