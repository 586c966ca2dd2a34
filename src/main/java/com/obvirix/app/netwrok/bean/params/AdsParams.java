/*
 * Wraps the single ad-type filter for an ad list request, given at construction, under the ads
 * service type.
 */
package com.obvirix.app.netwrok.bean.params;

/**
 * 广告列表请求参数
 */
public class AdsParams extends Params {

    /**
     * 广告类型，"0" 表示全部类型
     */
    private String type;

    public AdsParams(String type) {
        this.type = type;
        setServiceType("ads.");
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
