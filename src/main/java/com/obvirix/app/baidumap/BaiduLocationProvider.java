/*
 * Turns Baidu location fixes into a stored record and, if asked, a callback. getInstance hands out
 * one shared provider. startLocation starts a LocationClient whose LocationReceiver is called on
 * each fix. The receiver replaces the stored BaiduLocationData row with the new fix and, once
 * setCallback has run, also passes a BaiduLocationResult to the callback. setCallback only takes
 * effect after startLocation, because it needs the client that startLocation creates.
 */
package com.obvirix.app.baidumap;

import android.content.Context;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.obvirix.app.baidumap.core.BaiduLocationResult;
import com.obvirix.app.baidumap.core.BaiduLocator;
import com.obvirix.app.db.data.BaiduLocationData;

import org.litepal.crud.DataSupport;

public class BaiduLocationProvider extends BaiduLocator {

    private static BaiduLocationProvider instance = null;

    private Context context = null;
    private LocationClient locationClient = null;

    private LocationReceiver receiver = null;
    private LocationCallback callback = null;
    private boolean enabled = true;

    private BaiduLocationProvider(Context ctx){
        context = ctx;
    }

    /**
     * The first context passed in is the one kept; later calls return the existing instance and
     * ignore their ctx.
     */
    public static BaiduLocationProvider getInstance(Context ctx){
        if(instance == null){
            instance = new BaiduLocationProvider(ctx);
        }
        return instance;
    }

    @Override
    public void startLocation() {
        receiver = new LocationReceiver();
        locationClient = new LocationClient(context);
        locationClient.registerLocationListener(receiver);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        // bd09ll asks for Baidu's own latitude/longitude system, which the map fragments pass
        // straight into LatLng when they draw the stored fix.
        option.setCoorType("bd09ll");
        // A new fix is requested every 120000 ms, that is every two minutes; address lookup is on
        // so fixes can carry an address.
        option.setScanSpan(120000);
        option.setIsNeedAddress(true);
        locationClient.setLocOption(option);
        locationClient.start();
    }

    @Override
    public void setCallback(LocationCallback locationCallback) {
        // Before startLocation there is no client, so the callback is dropped rather than kept.
        // requestLocation asks for a fix now, so the new callback need not wait up to two minutes
        // for the next scan.
        if(locationClient != null){
            callback = locationCallback;
            locationClient.requestLocation();
        }
    }

    @Override
    public void stopLocation() {
        // Does nothing if startLocation was never called.
        if(locationClient != null){
            locationClient.stop();
        }
    }

    public class LocationReceiver implements BDLocationListener{

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // A null fix is ignored: nothing is stored and no callback runs.
            if(bdLocation != null){
                BaiduLocationData locationData = new BaiduLocationData();
                locationData.setRadius(bdLocation.getRadius());
                locationData.setHasAdder(bdLocation.hasAddr());
                locationData.setCity(bdLocation.getCity());
                locationData.setCitycode(bdLocation.getCityCode());
                locationData.setDistrict(bdLocation.getDistrict());
                locationData.setLatitude(bdLocation.getLatitude());
                locationData.setLongitude(bdLocation.getLongitude());
                locationData.setProvince(bdLocation.getProvince());
                // Address and street are stored only when the fix carries an address, but the
                // callback result below copies them either way.
                if(bdLocation.hasAddr()){
                    locationData.setAdress(bdLocation.getAddrStr());
                    locationData.setStreet(bdLocation.getStreet());
                }
                Log.e("cz" ,  locationData.toString() + "cz");
                // Deleting every row before saving keeps at most the latest fix, which the
                // fragments read back with findFirst.
                DataSupport.deleteAll(BaiduLocationData.class);
                locationData.save();
                // The result is built from bdLocation itself rather than from the saved record;
                // the radius becomes its accuracy.
                if(callback != null){
                    BaiduLocationResult result = new BaiduLocationResult();
                    result.setAccuracy(bdLocation.getRadius());
                    result.setHasAdder(bdLocation.hasAddr());
                    result.setCity(bdLocation.getCity());
                    result.setCityCode(bdLocation.getCityCode());
                    result.setDistrict(bdLocation.getDistrict());
                    result.setLatitude(bdLocation.getLatitude());
                    result.setLongitude(bdLocation.getLongitude());
                    result.setProvince(bdLocation.getProvince());
                    result.setAddress(bdLocation.getAddrStr());
                    result.setStreet(bdLocation.getStreet());
                    callback.onLocationResult(result);
                }
            }
        }

    }

}
