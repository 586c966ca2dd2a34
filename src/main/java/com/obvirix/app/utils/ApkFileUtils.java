/*
 * Both paths are built on one directory at the root of external storage; getApkPath goes through
 * getCacheDirPath, so asking for the package path also creates the directory.
 */
package com.obvirix.app.utils;

import android.os.Environment;

import java.io.File;

/**
 * 外部存储上的应用缓存目录（图片磁盘缓存与安装包下载）
 */
public class ApkFileUtils {

    private static final String CACHE_DIR_NAME = "obvirix";
    private static final String APK_FILE_NAME = "obvirix.apk";

    /**
     * 缓存目录路径，以分隔符结尾；目录不存在时创建
     */
    public static String getCacheDirPath() {
        File dir = new File(Environment.getExternalStorageDirectory(), CACHE_DIR_NAME);
        if (!dir.exists()) {
            // The path is returned whatever mkdirs reports.
            dir.mkdirs();
        }
        // The trailing separator lets names be appended directly, as getApkPath does.
        return dir.getAbsolutePath() + File.separator;
    }

    /**
     * 安装包路径
     */
    public static String getApkPath() {
        return getCacheDirPath() + APK_FILE_NAME;
    }

    /**
     * 准备安装包路径；deleteOld 为 true 时先删除旧的安装包
     */
    public static String createApkPath(boolean deleteOld) {
        String path = getApkPath();
        File file = new File(path);
        if (deleteOld && file.exists()) {
            // The path is returned whether or not the delete succeeds.
            file.delete();
        }
        return path;
    }
}
