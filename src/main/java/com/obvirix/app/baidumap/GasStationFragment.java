/*
 * Shows one gas station's name, address and phone, with buttons to navigate there or call it.
 * bindViews runs from onCreateView. It finds the views, reads the stored location as the start
 * point and wires both buttons. setPoiInfo later fills the text and sets the phone and destination
 * that the buttons read when clicked. setPoiInfo writes to the views, so it works only after
 * onCreateView has run.
 */
package com.obvirix.app.baidumap;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.obvirix.app.R;
import com.obvirix.app.db.data.BaiduLocationData;
import com.obvirix.app.ui.fragment.BaseFragment;
import com.obvirix.app.utils.DialogUtils;
import com.obvirix.app.utils.ToastUtils;

import org.litepal.crud.DataSupport;

/***
 * 加油站信息Fragment
 */
public class GasStationFragment extends BaseFragment {

    private TextView nameView = null;
    private TextView addressView = null;
    private TextView phoneView = null;
    private TextView naviButton = null;
    private TextView telButton = null;

    private String phone = null;

    /**
     * The start point for navigation. It is read once when the views are bound and stays null if
     * no location is stored.
     */
    private LatLng currentLocation = null;
    private LatLng destination = null;

    /***
     * @param container 父容器
     * @return view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_gas_station, container, false);
        bindViews(view);
        return view;
    }

    protected void bindViews(View view) {
        nameView = (TextView)view.findViewById(R.id.gas_station_name);
        addressView = (TextView)view.findViewById(R.id.gas_station_adress);
        phoneView = (TextView)view.findViewById(R.id.gas_station_phone);
        naviButton = (TextView)view.findViewById(R.id.gas_station_navi);
        telButton = (TextView)view.findViewById(R.id.gas_station_tel);

        // Reads the same stored row that the location provider writes.
        BaiduLocationData locationData = DataSupport.findFirst(BaiduLocationData.class);
        if(locationData != null){
            currentLocation = new LatLng(locationData.getLatitude() ,locationData.getLongitude());
        }

        naviButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // currentLocation and destination are read at click time, so a later setPoiInfo
                // changes where navigation goes.
                NaviLauncher launcher = new NaviLauncher(getActivity() ,
                        currentLocation ,destination);
                launcher.chooseAndLaunch();
            }
        });

        telButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty phone shows the toast 暂时没有电话呢~ (no phone number yet) and opens
                // no dialog.
                if(phone == null || phone.equals("")){
                    ToastUtils.show(getActivity() , "暂时没有电话呢~");
                    return;
                }
                // The user confirms "确认拨打<phone>？" first. ACTION_CALL dials directly and needs the
                // CALL_PHONE permission.
                String message = "确认拨打" + phone +  "？";
                DialogInterface.OnClickListener onClickListener =
                        new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent= new Intent(Intent.ACTION_CALL,
                                Uri.parse("tel:" + phone));
                        startActivity(intent);
                    }
                };
                DialogUtils.createConfirmDialog(getActivity() ,
                        message , onClickListener).show();
            }
        });
    }

    /***
     * 设置显示PoiInfo中的信息
     * @param poiInfo POI信息
     */
    public void setPoiInfo(PoiInfo poiInfo , int index){
        // A null POI leaves the views, phone and destination as they were.
        if(poiInfo == null){
            return;
        }
        // The index is shown as a prefix; index 2 and name "A" show as "2.A".
        nameView.setText(index + "." + poiInfo.name);
        addressView.setText(poiInfo.address);
        phoneView.setText(poiInfo.phoneNum);
        phone = poiInfo.phoneNum;
        destination = poiInfo.location;
    }

}
