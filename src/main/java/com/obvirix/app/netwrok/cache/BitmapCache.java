package com.obvirix.app.netwrok.cache;

import android.graphics.Bitmap;

import java.io.IOException;

/**
 * Bitmap缓存接口
 */
public interface BitmapCache {
    /**
     * 存入缓存
     *
     * @param key    键
     * @param bitmap 缓存Bitmap
     * @return boolean 是否存入缓存成功
     */
    public boolean put(String key, Bitmap bitmap) throws IOException;

    /**
     * 删除缓存
     *
     * @param key 键
     * @return boolean 是否删除缓存成功
     */
    public boolean remove(String key);

    /**
     * 清空缓存
     */
    public void clear();

    /**
     * 设置最大缓存容量（单位：KB）
     */
    public void setMaxSize(int maxSize);

    /**
     * 设置最大缓存数
     */
    public void setMaxCount(int maxCount);

    /**
     * 读取缓存，不存在时返回null
     *
     * @param key 键
     * @return Bitmap
     */
    public Bitmap get(String key);
}
