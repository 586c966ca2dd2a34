package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location SDK's LocationClient: the device has no Baidu location service,
 * so the fix comes from the system property {@code obvirix.location}
 * ("lat,lng,province,city,district,street,citycode"), by default a point in Ningbo. start() and
 * requestLocation() report it to the listeners on the main thread, and while started a new fix
 * follows every scan span (when the option sets one of at least 1000 ms), as the device gives.
 */
public class LocationClient {

    public static final String LOCATION_PROPERTY = "obvirix.location";
    private static final String DEFAULT_LOCATION = "29.8683,121.5440,浙江省,宁波市,海曙区,中山西路,180";
    private static final float RADIUS = 30f;

    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public void start() {
        started = true;
        report();
        if (option.scanSpan >= 1000) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (started) {
                        report();
                        handler.postDelayed(this, option.scanSpan);
                    }
                }
            }, option.scanSpan);
        }
    }

    public void stop() {
        started = false;
    }

    /**
     * @return 0 when a fix is on its way, 1 when the client is not started
     */
    public int requestLocation() {
        // Only 0 and 1 come back here; the real SDK also answers 2 when no listener is registered
        // and 6 when requests come too close together.
        if (!started) {
            return 1;
        }
        report();
        return 0;
    }

    private void report() {
        final BDLocation location = readLocation();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    private BDLocation readLocation() {
        String[] parts = System.getProperty(LOCATION_PROPERTY, DEFAULT_LOCATION).split(",", -1);
        // The coordinates are reported as written, whatever coorType is set, whereas the real SDK
        // gives each fix in the chosen coordinate system.
        BDLocation location = new BDLocation(Double.parseDouble(parts[0].trim()),
                Double.parseDouble(parts[1].trim()), RADIUS);
        if (option.needAddress) {
            location.setAddress(part(parts, 2), part(parts, 3), part(parts, 4), part(parts, 5), part(parts, 6));
        }
        return location;
    }

    private static String part(String[] parts, int index) {
        return index < parts.length && parts[index].trim().length() > 0 ? parts[index].trim() : null;
    }
}
