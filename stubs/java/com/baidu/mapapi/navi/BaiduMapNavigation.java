package com.baidu.mapapi.navi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu navigation SDK: the Baidu Maps app is not on this device, so app
 * navigation fails as it does where the app is missing; web navigation opens Baidu's
 * route page for the two points in a browser.
 */
public class BaiduMapNavigation {

    private static final String WEB_DIRECTION_URL = "http://api.map.baidu.com/direction";

    /**
     * Always throws here, even where the Baidu Maps app is installed; the SDK's method opens
     * navigation in that app and throws only when the app is missing or cannot navigate.
     */
    public static void openBaiduMapNavi(NaviParaOption option, Context context)
            throws BaiduMapAppNotSupportNaviException {
        throw new BaiduMapAppNotSupportNaviException("BaiduMap app is not installed");
    }

    public static void openWebBaiduMapNavi(NaviParaOption option, Context context) {
        Uri uri = Uri.parse(WEB_DIRECTION_URL).buildUpon()
                .appendQueryParameter("origin", place(option.startPoint, option.startName))
                .appendQueryParameter("destination", place(option.endPoint, option.endName))
                .appendQueryParameter("mode", "driving")
                .appendQueryParameter("coord_type", "bd09ll")
                .appendQueryParameter("output", "html")
                .build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * "latlng:lat,lng|name:名称"; without a point only the name.
     */
    private static String place(LatLng point, String name) {
        String label = name == null ? "" : name;
        if (point == null) {
            return label;
        }
        return "latlng:" + point.latitude + "," + point.longitude + "|name:" + label;
    }
}
