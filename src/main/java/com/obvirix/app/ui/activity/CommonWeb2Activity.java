/*
 * Shows a web page whose URL comes from the launching Intent under the web_url_name string key,
 * with the "title" extra in the action bar. onCreate reads the URL before initWebView loads it.
 * The WebViewClient keeps link navigation inside this WebView, and the chrome client turns
 * JavaScript alerts into a warning dialog that closes the screen on confirm. Back, from either the
 * action bar or the device key, steps through the WebView history first and finishes the activity
 * only when no earlier page remains.
 */
package com.obvirix.app.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.obvirix.app.R;
import com.obvirix.app.utils.DialogUtils;

public class CommonWeb2Activity extends BaseActivity {
    /**
     * Stays true until the first page finishes, so only that first page triggers the one-time
     * handling in onPageFinished.
     */
    boolean firstLoad = true;
    private String url = null;
    private WebView webView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarLayout(R.layout.actionbar_style1);
        setContentView(R.layout.activity_web);
        resetRefreshLabels(R.id.common_web_scroll);
        url = getIntent().getStringExtra(getString(R.string.web_url_name));
        initWebView();
    }

    protected void initWebView() {
        webView = (WebView) findViewById(R.id.common_webview);
        webView.getSettings().setJavaScriptEnabled(true); // 设置使用够执行JS脚本
        webView.loadUrl(url);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
            //在这里设置强弹窗内容
            @Override
            public boolean onJsAlert(WebView view, String url, final String message, JsResult result) {
                // A null message shows no dialog, but the alert is still answered below.
                if (message != null) {
                    DialogUtils.showDialog(CommonWeb2Activity.this, DialogUtils.TYPE_WARNING, message, new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                            CommonWeb2Activity.this.finish();
                        }
                    });
                }
                // Cancelling answers the alert at once so the page's script continues without
                // waiting for the dialog, and returning true stops WebView from showing its own
                // alert.
                result.cancel();
                return true;
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link loads in this same view; returning true stops the original request,
                // because loadUrl has already started the new one.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (firstLoad) {
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Only the first completed page calls dismissProgressDialog; later navigations
                // leave dialogs alone.
                if (firstLoad) {
                    dismissProgressDialog();
                    firstLoad = false;
                }
            }
        });
        webView.requestFocus();
    }

    @Override
    public void onActionbarView(View actionbarContainer) {
        super.onActionbarView(actionbarContainer);
        LinearLayout backBtn = (LinearLayout) actionbarContainer.findViewById(R.id.action_back);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //如果WebView有上一级浏览，返回上一级浏览。如果没有上一级浏览，关闭此页
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    CommonWeb2Activity.this.finish();
                }
            }
        });

        TextView titleView = (TextView) actionbarContainer.findViewById(R.id.action_title);
        titleView.setText(getIntent().getStringExtra("title"));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Mirrors the action bar back button: history first, otherwise default key handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();   //返回上一页面
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
