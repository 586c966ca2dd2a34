/*
 * Checks the file, reads its package info, compares versions with the installed app and only then
 * starts the system installer, returning one of three status codes.
 */
package com.obvirix.app.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import java.io.File;

/**
 * 调起系统安装器
 */
public class ApkInstaller {

    private static final int INSTALL_OK = 1;
    /** 已安装同版本或更新的版本 */
    private static final int INSTALL_ALREADY_EXISTS = -1;
    /** 文件不存在或不是有效的安装包 */
    private static final int INSTALL_INVALID = -2;

    private static final String APK_MIME_TYPE = "application/vnd.android.package-archive";

    public static int install(Context context, String path) {
        File file = path == null ? null : new File(path);
        // A null path, a missing file, a directory or an empty file all give INSTALL_INVALID
        // without reading the archive.
        if (file == null || !file.isFile() || file.length() == 0) {
            return INSTALL_INVALID;
        }
        // getPackageArchiveInfo returns null when the file cannot be parsed as a package.
        PackageInfo archive = context.getPackageManager().getPackageArchiveInfo(path, 0);
        if (archive == null) {
            return INSTALL_INVALID;
        }
        // Only an archive of this same package with a version code not above the installed one is
        // refused; e.g. with 12 installed, 12 gives -1 and 13 goes ahead, while other package
        // names always go ahead.
        if (context.getPackageName().equals(archive.packageName)
                && archive.versionCode <= AppUtils.getVersionCode(context)) {
            return INSTALL_ALREADY_EXISTS;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // A file Uri with the package MIME type is what routes the intent to the installer.
        intent.setDataAndType(Uri.fromFile(file), APK_MIME_TYPE);
        // NEW_TASK is needed because the context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        // INSTALL_OK only means the installer was started, not that installation finished.
        return INSTALL_OK;
    }
}
