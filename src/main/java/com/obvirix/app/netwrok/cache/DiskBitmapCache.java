/*
 * Stores bitmaps as compressed files in the app cache directory, one file per key, and hands out a
 * shared instance through getInstance. put, get and remove all find their file through
 * getCacheFile, so the same key always reaches the same file. put encodes with the class's format
 * and quality, get decodes the file back, and clear empties the whole directory.
 */
package com.obvirix.app.netwrok.cache;

import android.graphics.Bitmap;

import com.obvirix.app.utils.ApkFileUtils;
import com.obvirix.app.utils.BitmapUtils;
import com.obvirix.app.utils.Md5Utils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 磁盘缓存
 */
public class DiskBitmapCache implements BitmapCache {
    public static final int DEFAULT_BUFFER_SIZE = 1024 * 32;
    public static final Bitmap.CompressFormat DEFAULT_FORMAT = Bitmap.CompressFormat.PNG;

    public static final int DEFAULT_QUALITY = 100;
    public static final String TEMP_SUFFIX = ".tmp";

    /**
     * The double-checked lock in getInstance relies on volatile so that another thread never reads
     * a half-built instance.
     */
    private static volatile DiskBitmapCache instance;
    /**
     * 单例
     */
    public static DiskBitmapCache getInstance() {
        if (instance == null) {
            synchronized (DiskBitmapCache.class) {
                if (instance == null) {
                    instance = new DiskBitmapCache();
                }
            }
        }

        return instance;
    }


    protected int bufferSize = DEFAULT_BUFFER_SIZE;
    protected Bitmap.CompressFormat format = DEFAULT_FORMAT;

    /**
     * 哈希摘要长度32+4（DiskBitmapCache类常量“.tmp”长度）
     */
    private static final int HASH_LENGTH = 32 + 4;

    protected int quality = DEFAULT_QUALITY;
    private int maxSize;
    private int maxCount;


    @Override
    public boolean put(String key, Bitmap bitmap) throws IOException {
        File file = getCacheFile(key);
        OutputStream out = null;
        File temp = new File(file.getAbsolutePath());
        boolean success = false;

        try {
            out = new BufferedOutputStream(new FileOutputStream(temp), bufferSize);
            // compress returns false when encoding fails, and the finally block then deletes the
            // file instead of leaving it partly written.
            success = bitmap.compress(this.format, this.quality, out);
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Exception ex) {
                // Ignore this exception
            }

            // A false return from renameTo is treated as a failed write.
            if (success && !temp.renameTo(file)) {
                success = false;
            }

            if (!success) {
                temp.delete();
            }
        }
        return success;
    }

    /**
     * 删除缓存
     */
    @Override
    public boolean remove(String key) {
        File f = getCacheFile(key);
        return f.delete();
    }

    @Override
    public void clear() {
        File dir = new File(ApkFileUtils.getCacheDirPath());
        File[] list = dir.listFiles();
        // listFiles returns null when the directory is missing or unreadable, and clear then does
        // nothing. Otherwise every listed file is deleted, not only files named by getCacheFile.
        if (null != list) {
            for (File file : list) {
                file.delete();
            }
        }
    }

    /**
     * 设置最大缓存容量（单位：KB）
     */
    @Override
    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    @Override
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    /**
     * 读取缓存
     */
    @Override
    public Bitmap get(String key) {
        Bitmap bitmap = null;
        File file = getCacheFile(key);
        if (file.exists()) {
            bitmap = BitmapUtils.decodeSampledBitmap(file, 0, 0);
        }
        return bitmap;
    }

    /**
     * 取得各图片的磁盘缓存路径
     *
     * @param url 缓存键
     * @return File 磁盘缓存路径
     */
    public synchronized File getCacheFile(String url) {
        // 对URL进行MD5转码作为文件名
        String key = Md5Utils.md5Hex(url);
        String path = ApkFileUtils.getCacheDirPath();
        // The directory path and the file name are joined by plain concatenation, so the path must
        // already end with a separator. For the key "a", the name is md5Hex("a") followed by
        // ".tmp".
        return new File(path + key + TEMP_SUFFIX);
    }
}
