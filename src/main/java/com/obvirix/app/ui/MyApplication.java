/*
 * Single application object reachable through getInstance, which returns null until onCreate sets
 * the static field. Activities join the list with addActivity and leave it with removeActivity;
 * exitApp finishes whatever is still listed.
 */
package com.obvirix.app.ui;

import android.app.Activity;
import android.app.Application;

import com.baidu.mapapi.SDKInitializer;
import com.obvirix.app.baidumap.BaiduLocationProvider;
import com.obvirix.app.utils.ImageLoader;

import org.litepal.LitePalApplication;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 应用入口：初始化数据库、地图 SDK、图片加载器并开始定位；登记打开的 Activity 以便退出时一并关闭。
 */
public class MyApplication extends Application {

    private static MyApplication instance;

    private final List<Activity> activities = new LinkedList<Activity>();

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        LitePalApplication.initialize(this);
        SDKInitializer.initialize(getApplicationContext());
        ImageLoader.getInstance().init(this);
        BaiduLocationProvider.getInstance(this).startLocation();
    }

    public void addActivity(Activity activity) {
        // Duplicate adds are ignored, so each activity appears once and exitApp finishes it at
        // most once.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 关闭所有登记的 Activity
     */
    public void exitApp() {
        // Iterates over a copy so the loop is not disturbed if removeActivity changes the list
        // while activities finish. The list is cleared afterwards in any case.
        for (Activity activity : new ArrayList<Activity>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
