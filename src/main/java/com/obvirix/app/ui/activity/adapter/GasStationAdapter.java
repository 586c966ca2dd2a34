/*
 * Lists gas stations from Baidu map POI results, numbering each from 1 and showing its address and
 * phone. Each row has a navigate action, which hands the last stored location and the station to
 * NaviLauncher. It also has a call action, which toasts when there is no phone and otherwise
 * places the call after a confirm dialog. Rows are recycled, so every getView binds both listeners
 * again with the current station's values.
 */
package com.obvirix.app.ui.activity.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.obvirix.app.R;
import com.obvirix.app.baidumap.NaviLauncher;
import com.obvirix.app.db.data.BaiduLocationData;
import com.obvirix.app.utils.DialogUtils;
import com.obvirix.app.utils.ToastUtils;

import org.litepal.crud.DataSupport;

public class GasStationAdapter extends BaseListAdapter<PoiInfo> {

    public GasStationAdapter(Activity activity) {
        super(activity);
    }

    public void clearStations() {
        // Clears without notifying, so the caller must refresh the list.
        items.clear();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GasStationViewHolder holder;
        if (convertView == null) {
            holder = new GasStationViewHolder();
            convertView = getInflater().inflate(R.layout.item_gas_station, parent, false);
            holder.nameView = (TextView) convertView.findViewById(R.id.gas_station_name);
            holder.addressView = (TextView) convertView.findViewById(R.id.gas_station_adress);
            holder.phoneView = (TextView) convertView.findViewById(R.id.gas_station_phone);
            holder.navView = (TextView) convertView.findViewById(R.id.gas_station_navi);
            holder.telView = (TextView) convertView.findViewById(R.id.gas_station_tel);
            holder.telLayout = (LinearLayout) convertView.findViewById(R.id.gas_station_tel_layout);

            convertView.setTag(holder);
        } else {
            holder = (GasStationViewHolder) convertView.getTag();
        }

        PoiInfo station = items.get(position);
        // Numbering is 1-based: position 0 shows as 1. followed by the name.
        holder.nameView.setText((position + 1) + "." + station.name);
        holder.addressView.setText(station.address);
        holder.phoneView.setText(station.phoneNum);

        // Copied into final locals so the listeners below capture this station, not whatever the
        // row shows after recycling.
        final String phoneNum = station.phoneNum;
        final LatLng location = station.location;

        // Null and empty numbers are treated alike: no phone hides the phone layout and gives the
        // tel view a grey background, and a number shows it with a cyan one.
        if (phoneNum == null || phoneNum.equals("")) {
            holder.telLayout.setVisibility(View.GONE);
            holder.telView.setBackgroundResource(R.drawable.rect_gray);
        } else {
            holder.telLayout.setVisibility(View.VISIBLE);
            holder.telView.setBackgroundResource(R.drawable.rect_cyan);
        }

        holder.navView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The start point is the first stored BaiduLocationData row; when none is stored,
                // the tap does nothing.
                BaiduLocationData locationData = DataSupport.findFirst(BaiduLocationData.class);
                if (locationData != null) {
                    LatLng currentLocation = new LatLng(locationData.getLatitude(), locationData.getLongitude());

                    NaviLauncher naviLauncher = new NaviLauncher(activity, currentLocation, location);
                    naviLauncher.chooseAndLaunch();
                }
            }
        });

        holder.telView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same empty test as above, repeated because the listener runs later with the
                // captured number.
                if (phoneNum == null || phoneNum.equals("")) {
                    ToastUtils.show(activity, "暂时没有电话呢~");
                } else {
                    String tip = "确认拨打" + phoneNum + "？";
                    DialogUtils.showDialog(activity, SweetAlertDialog.NORMAL_TYPE, tip, null, activity.getText(R.string
                            .common_commit).toString(), activity.getText(R.string.cancel).toString(), true, new
                            SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog d) {
                                    d.dismissWithAnimation();
                                    // ACTION_CALL dials at once without opening the dialer, which
                                    // on Android needs the CALL_PHONE permission; the confirm
                                    // dialog comes before it.
                                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNum));
                                    activity.startActivity(intent);
                                }
                            }, new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog d) {
                                    d.dismissWithAnimation();
                                }
                            });
                }

            }
        });

        return convertView;
    }

    class GasStationViewHolder {
        TextView nameView;
        TextView addressView;
        TextView phoneView;
        TextView navView;
        TextView telView;

        LinearLayout telLayout;
    }

}
