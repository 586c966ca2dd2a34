/*
 * Reads the version code of the installed app from the package manager, with 0 when the lookup
 * fails.
 */
package com.obvirix.app.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用信息
 */
public class AppUtils {

    /**
     * 当前安装版本号，取不到时为 0
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // With 0, ApkInstaller treats any archive of this package with a positive version code
            // as newer.
            return 0;
        }
    }
}
