/*
 * Shows a price panel and an embedded web page for a designated-driver service. onCreate wires a
 * tap on the headline price text to fold the price panel open and shut. It then reads the first
 * stored location record. If that record has a city, it sets up the WebView with JavaScript,
 * storage and geolocation, and loads the page. If not, it only shows a location error toast. In
 * both cases requestPrices sends the city, which is empty when no location was found, to the price
 * endpoint and fills the list, headline and detail text from the reply.
 */
package com.obvirix.app.ui.activity;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.obvirix.app.R;
import com.obvirix.app.db.data.BaiduLocationData;
import com.obvirix.app.db.data.UserInfoData;
import com.obvirix.app.netwrok.ApiUrls;
import com.obvirix.app.netwrok.RequestManager;
import com.obvirix.app.netwrok.bean.params.EDrivePriceParams;
import com.obvirix.app.netwrok.bean.result.EDrivePriceResult;
import com.obvirix.app.netwrok.bean.result.obj.EDrivicePriceObj;
import com.obvirix.app.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * e代驾合作
 * 
 */
public class EDriveActivity extends BaseActivity {
    /**
     * startPrice is both the headline price text and the tap target that folds priceContent, which
     * holds priceList and priceDetail, open or shut.
     */
    TextView startPrice, priceDetail;
    ListView priceList;
    RelativeLayout priceContent;
    /**
     * Stays true until the replacement WebViewClient sees its first onPageFinished, so the loading
     * dialog wraps only one page load.
     */
    boolean firstLoad = true;
    /**
     * Stays empty when no stored location has a city, and requestPrices sends it as it is.
     */
    String city = "";

    /**
     * Must stay in step with priceContent's visibility, because each tap reads it to decide which
     * way to flip both the panel and the arrow icon.
     */
    boolean expanded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setActionBarLayout(R.layout.actionbar_style1);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edrive);
        priceContent = (RelativeLayout) findViewById(R.id.priceContent);
        priceList = (ListView) findViewById(R.id.list_price);
        startPrice = (TextView) findViewById(R.id.startPrice);
        priceDetail = (TextView) findViewById(R.id.priceDtail);
        // Each tap inverts the panel state. Collapsed shows the right-pointing arrow and hides
        // priceContent, while expanded shows the down arrow and reveals it.
        startPrice.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Resources res = getResources();
                Drawable down = null;
                if (expanded) {
                    down = res.getDrawable(R.drawable.car_insurance_insured_right);
                    // setCompoundDrawables draws a drawable at its own bounds, so without
                    // setBounds the arrow would have zero size and never appear.
                    down.setBounds(0, 0, down.getMinimumWidth(), down.getMinimumHeight());
                    priceContent.setVisibility(View.GONE);
                    expanded = false;
                } else {
                    down = res.getDrawable(R.drawable.car_insurance_xiajiantou);
                    down.setBounds(0, 0, down.getMinimumWidth(), down.getMinimumHeight());
                    priceContent.setVisibility(View.VISIBLE);
                    expanded = true;
                }
                startPrice.setCompoundDrawables(null, null, down, null);
            }
        });

        // Declared final because the first WebViewClient captures it to install the second client.
        final WebView webView = (WebView) findViewById(R.id.webview1);

        // Only the first row is read. Without a non-null city the whole WebView setup is skipped.
        BaiduLocationData baiduLocationData = DataSupport.findFirst(BaiduLocationData.class);
        if (baiduLocationData != null && baiduLocationData.getCity() != null) {
            UserInfoData userInfoData = DataSupport.findFirst(UserInfoData.class);
            // Keeps the first two characters, so a three-character name such as "ABC" becomes
            // "AB". A city name shorter than two characters would throw
            // StringIndexOutOfBoundsException here.
            city = baiduLocationData.getCity().substring(0, 2);
            webView.getSettings().setJavaScriptEnabled(true);// 设置支持js

            webView.loadUrl("http://h5.edaijia.cn/app/index.html?from=YOUR_CHANNEL_ID");
            webView.requestFocus();
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLoadsImagesAutomatically(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setSupportZoom(true);
            // 启用数据库
            webView.getSettings().setDatabaseEnabled(true);
            // Gets or creates the app-private "database" directory, whose path becomes the
            // WebView's geolocation database location.
            String dir = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
            
            // 启用地理定位
            webView.getSettings().setGeolocationEnabled(true);
            // 设置定位的数据库路径
            webView.getSettings().setGeolocationDatabasePath(dir);
            // 启用DOM存储API
            webView.getSettings().setDomStorageEnabled(true);
            // 设置WebChromeClient，处理JS弹窗与定位权限
            webView.setWebChromeClient(new WebChromeClient() {

                @Override
                public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                    // Leaves JavaScript alerts to the default WebChromeClient handling.
                    return super.onJsAlert(view, url, message, result);
                }

                // 只允许代驾网页定位
                @Override
                public void onGeolocationPermissionsShowPrompt(String origin,
                        GeolocationPermissions.Callback callback) {
                    // Grants location only when the requesting origin matches the service's origin
                    // string exactly, and every other origin is refused. Passing false for retain
                    // means the decision is not remembered, so each later request comes back
                    // through this method.
                    callback.invoke(origin, "http://h5.edaijia.cn/".equals(origin), false);
                    super.onGeolocationPermissionsShowPrompt(origin, callback);
                }

            });

            // 在当前WebView内加载链接
            webView.setWebViewClient(new WebViewClient() {
                // Keeps every navigation inside this WebView, and returning true tells it the app
                // has handled the URL. On the first navigation this client swaps itself out for
                // one that also drives the loading dialog, so the initial loadUrl above never
                // shows the dialog.
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    
                    // 首次跳转后换用显示加载进度的客户端
                    webView.setWebViewClient(new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            view.loadUrl(url);
                            return true;
                        }
                        
                        @Override
                        public void onPageStarted(WebView view, String url, Bitmap favicon) {
                            super.onPageStarted(view, url, favicon);
                            // Only the first page load seen by this client raises the dialog.
                            if (firstLoad) {
                                showProgressDialog(R.string.progressdialog_loading);
                            }
                        }
                        
                        @Override
                        public void onPageFinished(WebView view, String url) {
                            super.onPageFinished(view, url);

                            if (firstLoad) {
                                // Dismisses the dialog and clears the flag together, so later
                                // pages load without a dialog.
                                dismissProgressDialog();
                                firstLoad = false;
                            }
                        }
                    });
                    
                    return true;
                }
            });
            
        } else {
            // No page is loaded on this path, but the price request below still runs with an empty
            // city.
            ToastUtils.show(EDriveActivity.this, getText(R.string.location_error));
        }
        // Runs whether or not a location was found.
        requestPrices();
    }

    /**
     * Posts the city to the price endpoint. On a successful reply it binds each price entry as a
     * list row and writes the headline from money and distance: money 39 and distance 10 give
     * "当前价格：39元(10公里)".
     */
    private void requestPrices() {
        EDrivePriceParams edp = new EDrivePriceParams();
        edp.setCity(city);
        RequestManager.getInstance().request(this, ApiUrls.EDRIVE_PRICE, EDrivePriceResult.class, edp,
                new RequestManager.RequestCallback<EDrivePriceResult>() {

                    @Override
                    public void onSuccess(EDrivePriceResult result) {
                        // Dismissed on both outcomes, so any dialog still open from the page load
                        // also closes here.
                        dismissProgressDialog();
                        // Views are updated only when isSucceed accepts the reply, and otherwise
                        // they keep their previous content.
                        if (result.isSucceed(getBaseContext())) {
                            List<EDrivicePriceObj> list = result.getList();
                            List<HashMap<String, Object>> data = convertPriceList(list);
                            // The "time" and "money" keys must match those written by
                            // convertPriceList. They fill R.id.parttime and R.id.price in each row
                            // of activity_edrive_lv.
                            SimpleAdapter adapter = new SimpleAdapter(EDriveActivity.this, data,
                                    R.layout.activity_edrive_lv, new String[] {
                                            "time", "money"
                                    }, new int[] {
                                            R.id.parttime, R.id.price
                                    });
                            priceList.setAdapter(adapter);
                            startPrice.setText("当前价格：" + result.getMoney() + "元("
                                    + result.getDistance() + "公里)");
                            priceDetail.setText(result.getDetail());
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        dismissProgressDialog();
                        // Every transport failure shows the same network error toast.
                        ToastUtils.show(getBaseContext(), R.string.login_error_network);
                    }
                });
    }

    /**
     * Turns each price object into a map with "money" and "time" entries for SimpleAdapter. A null
     * input gives an empty list, and an exception mid-loop is logged and the rows built so far are
     * still returned.
     */
    private List<HashMap<String, Object>> convertPriceList(List<EDrivicePriceObj> priceObjs) {
        List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        if (priceObjs == null)
            return list;
        try {
            for (int i = 0; i < priceObjs.size(); i++) {
                HashMap<String, Object> item = new HashMap<String, Object>();
                item.put("money", priceObjs.get(i).getMoney());
                item.put("time", priceObjs.get(i).getTime());
                list.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

}
