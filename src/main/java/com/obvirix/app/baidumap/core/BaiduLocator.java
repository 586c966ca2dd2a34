/*
 * Abstract locator contract: implementations start and stop locating and deliver
 * BaiduLocationResult values to the LocationCallback given through setCallback.
 */
package com.obvirix.app.baidumap.core;

abstract public class BaiduLocator {

    abstract public void startLocation();

    abstract public void setCallback(LocationCallback callback);

    abstract public void stopLocation();

    abstract public interface LocationCallback {
        void onLocationResult(BaiduLocationResult result);
    }
}
