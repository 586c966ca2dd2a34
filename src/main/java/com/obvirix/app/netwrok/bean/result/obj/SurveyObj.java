/*
 * One activity entry with getters only: title and picPath describe it, and url is the page behind
 * it. Each is returned exactly as stored.
 */
package com.obvirix.app.netwrok.bean.result.obj;

import java.io.Serializable;

/**
 * 活动：标题、图片和网页地址
 */
public class SurveyObj implements Serializable {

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
