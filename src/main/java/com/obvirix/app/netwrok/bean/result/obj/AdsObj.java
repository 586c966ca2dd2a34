/*
 * One advertisement: the int type picks the screen from the codes in the class comment, and adFile
 * gives the image to load.
 */
package com.obvirix.app.netwrok.bean.result.obj;

import java.io.Serializable;

/**
 * 广告：type 1 首页, 2 洗车, 3 活动, 4 贷款, 5 保险, 6 我的；adFile 为图片地址
 */
public class AdsObj implements Serializable {

    private int type;

    private String adFile;

    public int getType() {
        return type;
    }

    public String getAdFile() {
        return adFile;
    }
}
