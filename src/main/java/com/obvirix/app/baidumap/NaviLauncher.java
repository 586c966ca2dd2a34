/*
 * Opens Baidu navigation between two points fixed at construction. chooseAndLaunch lets the user
 * pick between the Baidu Map app and the web version, then calls launchBaiduMapNavi or
 * launchWebNavi. Both build the same NaviParaOption from the start and end points.
 */
package com.obvirix.app.baidumap;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.obvirix.app.ui.widget.ListDialog;

public class NaviLauncher {

    private Context context = null;
    private LatLng startPoint = null;
    private LatLng endPoint = null;

    public NaviLauncher(Context ctx , LatLng start , LatLng end){
        context = ctx;
        startPoint = start;
        endPoint = end;
    }

    public void chooseAndLaunch(){
        String[] options = {"百度客户端导航" , "百度网页导航"};
        ListDialog.OnItemClickListener listener = new ListDialog.OnItemClickListener() {
            @Override
            public void onItemClick(int which, String selectedItem) {
                // Item 0 is app navigation (百度客户端导航); any other index opens the web version
                // (百度网页导航).
                if(which == 0){
                    launchBaiduMapNavi();
                }else{
                    launchWebNavi();
                }
            }
        };
        ListDialog dialog = new ListDialog(context, options, "选择导航方式", listener);
        dialog.show();
    }

    public void launchBaiduMapNavi(){
        NaviParaOption option = new NaviParaOption();
        option.startPoint(startPoint);
        // The start and end names are fixed labels, 从这里开始 and 到这里结束 (start here, end here).
        option.startName("从这里开始");
        option.endPoint(endPoint);
        option.endName("到这里结束");
        try{
            BaiduMapNavigation.openBaiduMapNavi(option, context);
        }catch (BaiduMapAppNotSupportNaviException e){
            e.printStackTrace();
            AlertDialog.Builder builder =
                    new AlertDialog.Builder(context);
            builder.setMessage("赶快去下载最新版百度地图吧！");
            builder.setTitle("提示");
            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }
    }

    public void launchWebNavi(){
        NaviParaOption option = new NaviParaOption();
        option.startPoint(startPoint);
        option.startName("从这里开始");
        option.endPoint(endPoint);
        option.endName("到这里结束");
        // Unlike the app route, this call has no fallback dialog.
        BaiduMapNavigation.openWebBaiduMapNavi(option, context);
    }

}
