package com.baidu.mapapi.navi;

/**
 * Stand-in for the Baidu navigation SDK's exception: the Baidu Maps app is missing or too old
 * to navigate.
 */
public class BaiduMapAppNotSupportNaviException extends Exception {

    public BaiduMapAppNotSupportNaviException(String message) {
        super(message);
    }
}
