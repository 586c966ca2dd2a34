/*
 * Wraps Universal Image Loader in an app-level singleton: getInstance creates it lazily, init
 * configures it once with memory and disk caching on by default, and loadImage displays into an
 * ImageView. The nested Cache holds a separate bitmap cache whose clear also empties this loader's
 * memory cache.
 */
package com.obvirix.app.utils;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.obvirix.app.netwrok.cache.BitmapCache;
import com.obvirix.app.netwrok.cache.MemoryBitmapCache;

/**
 * 应用的图片加载器：Universal Image Loader 的单例，由 MyApplication 调用 init(Context) 初始化，
 * 默认在内存和磁盘缓存图片。
 */
public class ImageLoader extends com.nostra13.universalimageloader.core.ImageLoader {

    private static volatile ImageLoader instance;

    protected ImageLoader() {
    }

    public static ImageLoader getInstance() {
        // Double-checked locking; the volatile field makes the fully built instance visible to
        // other threads.
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        // Repeat calls are ignored, so only the first configuration applies.
        if (isInited()) {
            return;
        }
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        // The application context is used so the loader never keeps an Activity alive.
        init(new ImageLoaderConfiguration.Builder(context.getApplicationContext())
                .defaultDisplayImageOptions(options)
                .build());
    }

    /**
     * 加载并显示到 imageView
     */
    public void loadImage(String uri, ImageView imageView) {
        displayImage(uri, imageView);
    }

    /**
     * 内存图片缓存（RequestManager.loadImage 使用）；clear() 同时清空本加载器的内存缓存。
     */
    public static class Cache {
        public static final BitmapCache cache = new MemoryBitmapCache() {
            @Override
            public void clear() {
                super.clear();
                // The check keeps clear() from calling into the loader before init has run.
                if (getInstance().isInited()) {
                    getInstance().clearMemoryCache();
                }
            }
        };
    }
}
