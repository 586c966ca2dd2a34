/*
 * Displays a web page in an activity with an action bar back button and title. onCreate reads the
 * URL extra and initWebView loads it, attaching clients that keep navigation in this WebView, show
 * a cancelable loading dialog only around the first page, and turn JavaScript alerts into a
 * warning dialog that closes the screen. The action bar back button and the device back key both
 * walk the WebView history before finishing the activity.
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
import com.obvirix.app.netwrok.ApiUrls;
import com.obvirix.app.utils.DialogUtils;

/**
 * Shows the URL passed under the web_url_name string key, with the "title" extra in the action
 * bar. Callers pass the static titles and URLs below as those extras; the pay center uses
 * abcBankTitle for the ABC page.
 */
public class CommonWebActivity extends BaseActivity {
    /**
     * The titles are plain public static strings that callers put under the "title" extra.
     */
    public static String insurancePayTitle = "保险支付";
    public static String abcBankTitle = "农业银行";
    public static String loanConditionTitle = "贷款条件";
    public static String loanFlowTitle = "贷款流程";
    public static String knowledgeTitle = "小知识";
    /**
     * questionUrl and discoverUrl are absolute, while loanFlowUrl is built from ApiUrls.BASE_URL
     * and so follows that base.
     */
    public static String questionUrl = "http://www.app.example/app/Page/changjianwenti/question.html";
    public static String loanFlowUrl = ApiUrls.BASE_URL + "Page/daikuanliucheng/daikuanliucheng.html";
    public static String discoverUrl = "http://www.app.example/app/Page/faxian/faxian.html";
    /**
     * Stays true until the first page finishes, limiting the loading dialog to the initial load.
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
                    DialogUtils.showDialog(CommonWebActivity.this, DialogUtils.TYPE_WARNING, message, new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                            CommonWebActivity.this.finish();
                        }
                    });
                }
                // Cancelling answers the alert at once so the page's script continues, and
                // returning true suppresses WebView's own alert.
                result.cancel();
                return true;
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Keeps every link in this view; returning true stops the original request,
                // because loadUrl already issued the new one.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The dialog is cancelable, so the user can dismiss it on a slow first load while
                // the page keeps loading.
                if (firstLoad) {
                    showCancelableProgressDialog(R.string.progressdialog_loading);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The dialog shown at the first page start is closed here, after which firstLoad
                // stays false for all later pages.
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
                    CommonWebActivity.this.finish();
                }
            }
        });

        TextView titleView = (TextView) actionbarContainer.findViewById(R.id.action_title);
        titleView.setText(getIntent().getStringExtra("title"));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With history available, the device back key goes back a page and reports the key as
        // handled; otherwise default handling applies.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();   //返回上一页面
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    class UrlWebViewClient extends WebViewClient {   //复写shouldOverrideUrlLoading()方法，使得打开网页时不调用系统浏览器， 而是在本WebView中显示
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }
}
