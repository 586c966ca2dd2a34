package com.obvirix.app.netwrok.bean.result.obj;

import java.io.Serializable;

/**
 * 发现文章：标题、图片和网页地址
 */
public class FoundListObj implements Serializable {

    private String title;

    private String picPath;

    private String url;

    public String getTitle() {
        return title;
    }

    public String getPicPath() {
        return picPath;
    }

    public String getUrl() {
        return url;
    }
}
