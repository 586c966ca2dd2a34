/*
 * Bottom bar that shows one destination's numbered name and address, with a tap area that starts
 * navigation to it. create returns a new fragment carrying name, address, destination and index.
 * onCreateView then shows them and reads the stored location as the start point. update changes
 * the text, index and destination of a bar that is already shown.
 */
package com.obvirix.app.baidumap;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.obvirix.app.R;
import com.obvirix.app.db.data.BaiduLocationData;
import com.obvirix.app.ui.fragment.BaseFragment;

import org.litepal.crud.DataSupport;

/***
 * 导航底栏Fragment
 */
@SuppressLint("ValidFragment")
public class NaviBottomFragment extends BaseFragment {

    private TextView nameView = null;
    private TextView addressView = null;
    private LinearLayout naviContainer = null;

    private LatLng currentLocation = null;
    private LatLng destination = null;

    private String name = null;
    private String address = null;
    /**
     * Shown as 1 unless create or update sets it.
     */
    private int index = 1;

    /**
     * Builds and returns a separate fragment; the fragment it is called on is left unchanged.
     */
    public NaviBottomFragment create(String name ,
                                     String address ,
                                     LatLng destination ,
                                     int index){
        NaviBottomFragment bottomFragment = new NaviBottomFragment();
        bottomFragment.name = name;
        bottomFragment.address = address;
        bottomFragment.destination = destination;
        bottomFragment.index = index;
        return bottomFragment;
    }

    /***
     * @param container 父容器
     * @return view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_navi_bottom_bar, container, false);
        bindViews(view);
        return view;
    }

    protected void bindViews(View view) {
        nameView = (TextView)view.findViewById(R.id.navi_tap_name);
        addressView = (TextView)view.findViewById(R.id.navi_tap_adress);
        naviContainer = (LinearLayout)view.findViewById(R.id.navi_tap_navi);

        // For example, index 4 and name "B" show as "4.B".
        nameView.setText(index + "." + name);
        addressView.setText(address);

        // The start point is read once when the view is built and stays null if no location is
        // stored.
        BaiduLocationData locationData = DataSupport.findFirst(BaiduLocationData.class);
        if(locationData != null){
            currentLocation = new LatLng(locationData.getLatitude() , locationData.getLongitude());
        }

        naviContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields are read at click time, so a destination set by update is the one
                // used.
                NaviLauncher launcher = new NaviLauncher(getActivity() ,
                        currentLocation , destination);
                launcher.chooseAndLaunch();
            }
        });
    }

    /***
     * 刷新当前的信息
     * @param name 名称
     * @param address 地址
     * @param destination 路线终点
     * @param index 当前序号
     */
    public void update(String name ,
                       String address ,
                       LatLng destination ,
                       int index){
        // Needs the views, so it works only after onCreateView. Only index and destination are
        // kept in fields; name and address are just displayed.
        this.index = index;
        nameView.setText(index + "." + name);
        addressView.setText(address);
        this.destination = destination;
    }

}
