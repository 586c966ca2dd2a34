/*
 * Collects text parts and file parts in two insertion-ordered maps, from which a multipart request
 * can be built; the overloaded put routes each value to its map by type.
 */
package com.obvirix.app.netwrok.bean.params;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 以 multipart/form-data 发送的请求参数：文本部分与文件部分，名称前加 serviceType。
 * 构造时调用 onCreate()，子类可重写以设置 serviceType。
 */
public class MultipartRequest extends Params {

    // transient: Gson 不序列化这两部分
    private transient Map<String, String> stringParts;
    private transient Map<String, File> fileParts;

    public MultipartRequest() {
        onCreate();
    }

    /**
     * Runs from the constructor, before any subclass field initializers; an override must call
     * super.onCreate() or both maps stay null and put throws NullPointerException.
     */
    public void onCreate() {
        stringParts = new LinkedHashMap<String, String>();
        fileParts = new LinkedHashMap<String, File>();
    }

    /**
     * A repeated key replaces the earlier value but keeps its original position.
     */
    public void put(String key, String value) {
        stringParts.put(key, value);
    }

    public void put(String key, File file) {
        fileParts.put(key, file);
    }

    public Map<String, String> getStringParts() {
        return stringParts;
    }

    public Map<String, File> getFileParts() {
        return fileParts;
    }
}
