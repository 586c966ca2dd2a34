/*
 * Keeps bitmaps in an in-process LruCache sized in kilobytes. The cache is created on the first
 * put and dropped by clear, so the next put builds a fresh cache with the current maxSize.
 */
package com.obvirix.app.netwrok.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

import java.io.IOException;

/**
 * 内存缓存
 */
public class MemoryBitmapCache implements BitmapCache {
    private LruCache<String, Bitmap> cache;

    /**
     * Defaults to a tenth of the heap limit in KB. With a 256 MB limit that is 262144 / 10 = 26214
     * KB.
     */
    private int maxSize = (int) (Runtime.getRuntime().maxMemory() / 1024) / 10;
    private int maxCount;



    @Override
    public boolean put(String key, Bitmap bitmap) throws IOException {
        if (cache == null) {
            cache = new LruCache<String, Bitmap>(maxSize) {
                @Override
                protected int sizeOf(String key, Bitmap bitmap) {
                    return sizeOfBitmap(key, bitmap);
                }

                protected int sizeOfBitmap(String key, Bitmap bitmap) {
                    // Row bytes times height, then integer division by 1024. A 1000×1000 ARGB_8888
                    // bitmap is 4000 × 1000 = 4000000 bytes, which counts as 3906 KB, and a bitmap
                    // under 1024 bytes counts as 0.
                    return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
                }
            };
        }

        // LruCache.put returns the value it replaced, so this returns true only when the key
        // already held a bitmap.
        return cache.put(key, bitmap) != null;
    }

    /**
     * 删除缓存
     */
    @Override
    public boolean remove(String key) {
        return cache != null && cache.remove(key) != null;
    }

    @Override
    public void clear() {
        if (cache != null) {
            if (cache.size() > 0) {
                cache.evictAll();
            }

            cache = null;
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
        if (cache != null) {
            bitmap = cache.get(key);
        }
        return bitmap;
    }
}
