/*
 * One car knowledge article with getters only. time stays in the raw format shown in the class
 * comment, so turning it into display text is left to the caller.
 */
package com.obvirix.app.netwrok.bean.result.obj;

import java.io.Serializable;

/**
 * 汽车知识文章；time 形如 "2015-08-01T10:00:00"
 */
public class KnowledgeObj implements Serializable {

    private String title;

    private String time;

    private String picPath;

    private String url;

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public String getPicPath() {
        return picPath;
    }

    public String getUrl() {
        return url;
    }
}
