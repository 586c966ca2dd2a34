package com.obvirix.app.db.data;

import org.litepal.crud.DataSupport;

/**
 * 用车知识缓存（LitePal 模型，一行）：每个字段是各条知识对应值的逗号分隔列表，顺序一致。
 */
public class KnowlageData extends DataSupport {

    private String title;
    private String time;
    private String picPath;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
