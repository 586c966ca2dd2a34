/*
 * Extends the Baidu PoiOverlay so that a tapped POI is passed on to an optional listener along
 * with its index.
 */
package com.obvirix.app.baidumap.core;

import android.util.Log;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.overlayutil.PoiOverlay;
import com.baidu.mapapi.search.core.PoiInfo;

public class PoiClickOverlay extends PoiOverlay {

    private OnPoiClickListener listener = null;

    public PoiClickOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setListener(OnPoiClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onPoiClick(int i) {
        super.onPoiClick(i);
        PoiInfo info = getPoiResult().getAllPoi().get(i);
        Log.e("cz", info.name);
        if (this.listener != null) {
            this.listener.onPoiSelected(info, i);
        }
        return true;
    }

    public interface OnPoiClickListener {
        public void onPoiSelected(PoiInfo poiInfo, int index);
    }
}
