/*
 * Tab fragment that shows one fixed web page in a WebView and sends every link the page navigates
 * to into CommonWeb2Activity instead of following it in place. Like the survey tab, it caches its
 * root view across view recreations and detaches it from any old parent, so the page is loaded
 * only once. The back key steps back through the WebView's history when there is any. The action
 * bar carries a share button.
 */
package com.obvirix.app.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvirix.app.R;
import com.obvirix.app.ui.activity.CommonWeb2Activity;
import com.obvirix.app.utils.ShareUtils;

public class ActivityFragment extends BaseFragment {

    private View rootView;

    private WebView webView;

    private String url = "http://www.carservice.example/Page/huodong/huodong.html";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        initActionBar(R.layout.actionbar_style1);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.tab_fragment_activity, null);
            setupScrollRefresh(rootView, R.id.activity_fragment_scroll);
            setupWebView(rootView);
        }

        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        // Runs on every view creation, outside the cached-view check, so the WebView regains focus
        // and gets its key listener again each time.
        setupBackKey();
        return rootView;
    }

    @Override
    public void setActionTitle(View v) {
        super.setActionTitle(v);

        TextView titleTv = (TextView) v.findViewById(R.id.action_title);
        titleTv.setText(getText(R.string.tab_item_activity));

        v.findViewById(R.id.action_back).setVisibility(View.INVISIBLE);

        LinearLayout rightLayout = (LinearLayout) v.findViewById(R.id.action_right_btn);
        rightLayout.setVisibility(View.VISIBLE);

        rightLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                share();
            }
        });

        ImageView rightImage = (ImageView) v.findViewById(R.id.action_right_btn_image);
        rightImage.setImageResource(R.drawable.car_insured_fenxiang);
    }

    private void share() {
        ShareUtils.share(getActivity(), ShareUtils.SHARE_DEFAULT);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView(View container) {
        webView = (WebView) container.findViewById(R.id.activity_fragment_webview);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true cancels the navigation in this WebView, so it keeps showing the
                // original page while each tapped URL opens in a new activity with a fixed title.
                Intent intent = new Intent(getActivity(), CommonWeb2Activity.class);
                intent.putExtra(getActivity().getString(R.string.web_url_name), url);
                intent.putExtra("title", "活动详情");
                startActivity(intent);
                return true;
            }

        });

    }

    private void setupBackKey() {
        // Key events reach the listener below only while the WebView holds focus.
        webView.requestFocus();
        webView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down half of a back press is handled; returning false otherwise
                // lets the activity handle the key, so back leaves the screen once there is no
                // history.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
                        webView.goBack();
                        return true;
                    }
                }
                return false;
            }
        });
    }
}
