/*
 * Generic in-app browser. Callers pass a URL under the key named by the web_url_name string and a
 * title under "title"; the public static title and URL fields give them ready-made values. Links
 * open inside the same WebView. Both the action-bar back control and the hardware back key step
 * back through its history before closing the screen.
 */
package com.obvirix.app.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvirix.app.R;
import com.obvirix.app.netwrok.ApiUrls;

public class StaticHtmlActivity extends BaseActivity {
    public static String faqTitle = "常见问题";
    public static String shareTitle = "分享";
    public static String agreementTitle = "用户协议";
    public static String pointsRuleTitle = "积分规则";
    public static String violationTitle = "违章处理";


    public static String faqUrl = ApiUrls.BASE_URL + "Page/changjianwenti/question.html";
    public static String shareUrl = ApiUrls.BASE_URL + "Page/fenxiang/act.html";
    public static String agreementUrl = ApiUrls.BASE_URL + "Page/yonghuxieyi/yonghuxieyi.html";
    public static String pointsRuleUrl = ApiUrls.BASE_URL + "Page/jifenguize/jifen.html";
    public static String nbjjwxUrl = "http://p.10086.cn/nbjjwx";

    private WebView webView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setActionBarLayout(R.layout.actionbar_style1);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_html);

        resetRefreshLabels(R.id.edrive_scroll);

        webView = (WebView) findViewById(R.id.webview1);

        // The page address comes only from the intent; this class has no default page.
        String url = getIntent().getStringExtra(getString(R.string.web_url_name));

        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
        webView.requestFocus();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loading here keeps every followed link inside this view.
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    public void onActionbarView(View actionbar) {
        super.onActionbarView(actionbar);
        LinearLayout actionbarBack = (LinearLayout) actionbar.findViewById(R.id.action_back);
        actionbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirrors onKeyDown so the on-screen back and the hardware back behave the same:
                // web history first, then finish.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
        TextView title = ((TextView) actionbar.findViewById(R.id.action_title));

        title.setText(getIntent().getStringExtra("title"));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key while the WebView has history; once none is left, the base class
        // handles the key as usual.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
