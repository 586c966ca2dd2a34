/*
 * Shows a Baidu map centred on the last stored location. It either plots navigation points passed
 * in the intent or searches nearby places for a keyword chosen by type. readExtras sets type and
 * the point lists first, then initMap picks a bottom panel: NaviBottomFragment for NAVI_TYPE and
 * GasStationFragment otherwise. Tapping a marker updates that panel and re-centres the map. The
 * progress dialog opened in onCreate closes once markers are placed or a search result arrives.
 * MapView lifecycle calls are forwarded in onPause, onResume and onDestroy.
 */
package com.obvirix.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.obvirix.app.R;
import com.obvirix.app.baidumap.GasStationFragment;
import com.obvirix.app.baidumap.MarkerOverlayManager;
import com.obvirix.app.baidumap.NaviBottomFragment;
import com.obvirix.app.baidumap.core.PoiClickOverlay;
import com.obvirix.app.db.data.BaiduLocationData;
import com.obvirix.app.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 百度地图使用页面.
 */
public class NaviActivity extends BaseActivity {

    /**
     * These keys are compared with equals against the "type" extra. Every value other than
     * NAVI_TYPE takes the nearby-search path, and only STATION_TYPE and PARK_TYPE set a search
     * keyword.
     */
    public static String STATION_TYPE = "MAP_STATION";//加油站
    public static String PARK_TYPE = "MAP_PARK";//停车场
    public static String NAVI_TYPE = "MAP_NAVI";//导航
    /**
     * readExtras replaces this default with the intent's "type" extra.
     */
    private String type = STATION_TYPE;
    /**
     * Read from the "pageNum" extra, defaulting to 0, and passed as the result page index to
     * searchNearby.
     */
    private int pageNum = 0;
    private NaviBottomFragment bottomFragment = null;
    private GasStationFragment stationFragment = null;
    private MapView mapView = null;
    private BaiduMap baiduMap = null;
    /**
     * currentLocation stays null unless initMap finds a stored BaiduLocationData row; searchNearby
     * checks for that.
     */
    private LatLng currentLocation = null;//当前坐标
    private PoiSearch poiSearch = null;
    private PoiClickOverlay overlayManager = null;
    //导航
    private ArrayList<LatLng> naviPoints = new ArrayList<>();
    /**
     * names and addresses run parallel to naviPoints: the same index refers to the same place, and
     * onSelected reads all three with the marker index.
     */
    private ArrayList<String> names = new ArrayList<>();
    private ArrayList<String> addresses = new ArrayList<>();
    /**
     * Only addMarkers fills this list, and indexOfMarker searches it.
     */
    private ArrayList<Marker> markers = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarLayout(R.layout.actionbar_style1);
        setContentView(R.layout.activity_navi);
        // This dialog is closed by showNaviMarkers, addMarkers or the POI result listener,
        // whichever path runs.
        showProgressDialog(R.string.progressdialog_loading);
        // readExtras must run first, because it sets type and the navigation lists that
        // initMap reads.
        readExtras();
        initMap();
    }

    protected void initMap() {
        mapView = (MapView) findViewById(R.id.baidu_mapview);
        mapView.showZoomControls(false);
        baiduMap = mapView.getMap();
        baiduMap.setMyLocationEnabled(true);
        //自己的位置
        BaiduLocationData data = DataSupport.findFirst(BaiduLocationData.class);
        // Without a stored fix the map is not centred and currentLocation stays null.
        if (data != null) {
            currentLocation = new LatLng(data.getLatitude(), data.getLongitude());
            // The heading is fixed at 100 and the accuracy circle uses the stored radius.
            MyLocationData locationData = new MyLocationData.Builder()
                    .accuracy(data.getRadius())
                    .direction(100).latitude(data.getLatitude())
                    .longitude(data.getLongitude()).build();
            baiduMap.setMyLocationData(locationData);
            // Zoom level 18 frames the user's own position closely before any markers are added.
            MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(currentLocation, 18f);
            baiduMap.animateMapStatus(update);
        }
        if (type.equals(NAVI_TYPE)) {
            // The panel starts on the first place, numbered 1, and showNaviMarkers then adds every
            // point.
            bottomFragment = new NaviBottomFragment().create(names.get(0), addresses.get(0), naviPoints.get(0), 1);
            addFragment(R.id.baidu_bottom_layout, bottomFragment, false);
            showNaviMarkers(naviPoints);
        } else {
            stationFragment = new GasStationFragment();
            addFragment(R.id.baidu_station_bottom_layout, stationFragment, false);
            // The search uses the page index taken from the intent.
            searchNearby(pageNum);
        }
    }

    @Override
    public void onActionbarView(View customView) {
        super.onActionbarView(customView);
        LinearLayout backView = (LinearLayout) customView.findViewById(R.id.action_back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 查找周边.
     */
    private void searchNearby(int page) {
        String keyword = null;
        if (type.equals(STATION_TYPE)) {
            keyword = "加油站";
        } else if (type.equals(PARK_TYPE)) {
            keyword = "停车场";
        }
        // With no centre to search around, nothing is found.
        if (currentLocation == null) {
            // Passing null to the listener routes this case through the same dialog dismissal and
            // "not found" toast as an empty search.
            poiSearchListener.onGetPoiResult(null);
            return;
        }
        // A new PoiSearch instance is created for each search and registered with the shared
        // listener.
        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(poiSearchListener);
        // Searches a 10000-metre radius around the stored location for the keyword, returning the
        // requested result page.
        PoiNearbySearchOption option = new PoiNearbySearchOption().radius(10000).location(currentLocation).keyword(keyword).pageNum(page);
        poiSearch.searchNearby(option);
    }

    /**
     * Adds one marker per point, keeps each one in markers for indexOfMarker, then re-centres
     * through zoomToBounds and closes the dialog.
     */
    private void addMarkers(ArrayList<LatLng> points) {
        for (int i = 0; i < points.size(); i++) {
            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.baidu_map_icon);
            MarkerOptions option = new MarkerOptions().position(points.get(i)).icon(bitmap);
            Marker marker = (Marker) baiduMap.addOverlay(option);
            markers.add(marker);
        }
        zoomToBounds(points, mapView);
        dismissProgressDialog();
    }

    /**
     * MarkerOverlayManager places and frames the markers. Its selected index is the position in
     * points, and onSelected uses that index into naviPoints, names and addresses, showing it to
     * the user as index + 1.
     */
    private void showNaviMarkers(ArrayList<LatLng> points) {
        List<MarkerOptions> markerOptions = new ArrayList<>();
        for (int i = 0; i < points.size(); i++) {
            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.baidu_map_icon);
            MarkerOptions option = new MarkerOptions().position(points.get(i)).icon(bitmap);
            markerOptions.add(option);
        }
        final MarkerOverlayManager markerManager = new MarkerOverlayManager(baiduMap, markerOptions);
        markerManager.setSelectedListener(new MarkerOverlayManager.OnMarkerSelectedListener() {
            @Override
            public void onSelected(int index) {
                showFragment(bottomFragment);
                bottomFragment.update(names.get(index), addresses.get(index), naviPoints.get(index), index + 1);
                MapStatusUpdate msUpdate = MapStatusUpdateFactory.newLatLngZoom(naviPoints.get(index), 16);
                baiduMap.animateMapStatus(msUpdate);
            }
        });
        markerManager.addToMap();
        markerManager.zoomToSpan();
        // Marker taps go to the manager, and returning true marks the tap as handled by this
        // listener.
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                markerManager.onMarkerClick(marker);
                return true;
            }
        });
        dismissProgressDialog();
    }

    /**
     * The intent must carry a "type" extra. For NAVI_TYPE it must also carry a "DATA" bundle with
     * the string lists "POINT", "NAME" and "ADRESS", with that key spelled as written.
     */
    private void readExtras() {
        type = getIntent().getStringExtra("type");
        pageNum = getIntent().getIntExtra("pageNum", 0);
        if (type.equals(NaviActivity.NAVI_TYPE)) {
            Bundle data = getIntent().getBundleExtra("DATA");
            naviPoints = parsePoints(data.getStringArrayList("POINT"));
            names = data.getStringArrayList("NAME");
            addresses = data.getStringArrayList("ADRESS");
        }
    }

    /**
     * Each string is split on a comma, with longitude first and latitude second; for example
     * "116.40,39.90" becomes LatLng(39.90, 116.40).
     */
    private ArrayList<LatLng> parsePoints(ArrayList<String> value) {
        ArrayList<LatLng> points = new ArrayList<>();
        for (int i = 0; i < value.size(); i++) {
            LatLng point = new LatLng(Double.parseDouble(value.get(i).split(",")[1]),
                    Double.parseDouble(value.get(i).split(",")[0]));
            points.add(point);
        }
        return points;
    }

    /**
     * Returns the index of the last matching marker, or 0 when none matches, so 0 is also the
     * result for an unknown marker.
     */
    private int indexOfMarker(ArrayList<Marker> markers, Marker marker) {
        int result = 0;
        for (int i = 0; i < markers.size(); i++) {
            if (markers.get(i).equals(marker))
                result = i;
        }
        return result;
    }

    /**
     * Finds the latitude and longitude spans of the points and animates to a LatLng built from
     * them at zoom 16. For (39.90,116.40) and (39.92,116.44), the latitude span 0.02 gives 0.022 /
     * 1E6 = 2.2E-8. The longitude span 0.04 × 1.1 = 0.044 truncates to int 0, then integer
     * division gives 0, so the target is LatLng(2.2E-8, 0).
     */
    public static void zoomToBounds(ArrayList<LatLng> points, MapView mapView) {
        double maxLat = -90000000;
        double minLat = 90000000;
        double minLng = 180000000;
        double maxLng = -180000000;
        for (int i = 0; i < points.size(); i++) {
            LatLng loc = points.get(i);
            maxLat = Math.max(maxLat, loc.latitude);
            minLng = Math.min(minLng, loc.longitude);
            minLat = Math.min(minLat, loc.latitude);
            maxLng = Math.max(maxLng, loc.longitude);
        }
        LatLng sw = new LatLng(Math.abs(maxLat - minLat) * 1.1 / 1E6,
                (int) (Math.abs(maxLng - minLng) * 1.1) / 1000000);
        MapStatusUpdate news = MapStatusUpdateFactory.newLatLngZoom(sw, 16);
        mapView.getMap().animateMapStatus(news);
    }

    /**
     * MapView must receive the activity's lifecycle calls itself. onDestroy also turns off the
     * location layer first and drops the view reference.
     */
    @Override
    public void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        mapView.onResume();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        baiduMap.setMyLocationEnabled(false);
        mapView.onDestroy();
        mapView = null;
        super.onDestroy();
    }

    OnGetPoiSearchResultListener poiSearchListener = new OnGetPoiSearchResultListener() {
        @Override
        public void onGetPoiResult(PoiResult result) {
            // A null or not-found result shows a toast. Any other error code besides NO_ERROR
            // is ignored; the progress dialog closes whatever the result.
            dismissProgressDialog();
            if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                ToastUtils.show(NaviActivity.this, "未找到结果");
                return;
            }
            if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                // The panel starts on the first result, numbered 1. baiduMap.clear removes earlier
                // overlays before the new PoiClickOverlay is drawn, and that overlay then replaces
                // the map's marker click listener.
                stationFragment.setPoiInfo(result.getAllPoi().get(0), 1);
                baiduMap.clear();
                overlayManager = new PoiClickOverlay(baiduMap);
                baiduMap.setOnMarkerClickListener(overlayManager);
                overlayManager.setListener(poiItemClickListener);
                overlayManager.setData(result);
                overlayManager.addToMap();
                overlayManager.zoomToSpan();
            }
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailResult result) {

        }
    };

    /**
     * The overlay gives a 0-based index, shown as index + 1. The map re-centres on the chosen
     * place while keeping the current zoom.
     */
    PoiClickOverlay.OnPoiClickListener poiItemClickListener = new PoiClickOverlay.OnPoiClickListener() {
        @Override
        public void onPoiSelected(PoiInfo poiInfo, int index) {
            stationFragment.setPoiInfo(poiInfo, index + 1);
            MapStatusUpdate msUpdate = MapStatusUpdateFactory.newLatLngZoom(poiInfo.location, baiduMap.getMapStatus().zoom);
            baiduMap.animateMapStatus(msUpdate);
        }
    };
}
