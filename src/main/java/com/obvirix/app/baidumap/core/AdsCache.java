/*
 * Holds one shared BaiduLocationResult and AdsResult so that setters and getters anywhere in the
 * app see the same values.
 */
package com.obvirix.app.baidumap.core;

import com.obvirix.app.netwrok.bean.result.AdsResult;

public class AdsCache {

    private static AdsCache instance = null;

    /**
     * Creates the instance on the first call and returns that same object afterwards; the private
     * constructor makes this the only way to get one.
     */
    public static AdsCache getInstance() {
        if (instance == null) {
            instance = new AdsCache();
        }
        return instance;
    }

    /**
     * Both cached values stay null until their setter is called.
     */
    private BaiduLocationResult location = null;

    private AdsResult ads = null;

    private AdsCache() {
    }

    public BaiduLocationResult getLocation() {
        return location;
    }

    public void setLocation(BaiduLocationResult location) {
        this.location = location;
    }

    public AdsResult getAds() {
        return ads;
    }

    public void setAds(AdsResult ads) {
        this.ads = ads;
    }
}
