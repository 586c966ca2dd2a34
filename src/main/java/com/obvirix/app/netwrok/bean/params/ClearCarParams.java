/*
 * Bundles six query fields for a paged, sortable merchant list request, with "business." as the
 * service prefix. The single constructor sets all six, so there is no empty form, and later
 * changes go through setters. The class declares no toString, so logging it shows whatever Params
 * or Object provide.
 */
package com.obvirix.app.netwrok.bean.params;

/**
 * 洗车商户列表请求参数
 */
public class ClearCarParams extends Params {

    /**
     * 排序方式
     */
    private int condition;

    /**
     * 地图中心坐标
     */
    private String shzb;

    /**
     * 市
     */
    private String shi;

    /**
     * 区、县
     */
    private String xian;

    /**
     * 当前页码数
     */
    private int cpage;

    /**
     * 搜索关键字
     */
    private String shmc;

    /**
     * condition is the sort type and cpage the page number. The service type is "business.".
     */
    public ClearCarParams(int condition, String shzb, String shi, String xian, int cpage, String shmc) {
        this.condition = condition;
        this.shzb = shzb;
        this.shi = shi;
        this.xian = xian;
        this.cpage = cpage;
        this.shmc = shmc;
        setServiceType("business.");
    }

    public int getCondition() {
        return condition;
    }

    /**
     * condition is stored as given, and no check ties it to a known sort option.
     */
    public void setCondition(int condition) {
        this.condition = condition;
    }

    public String getShzb() {
        return shzb;
    }

    public void setShzb(String shzb) {
        this.shzb = shzb;
    }

    public String getShi() {
        return shi;
    }

    public void setShi(String shi) {
        this.shi = shi;
    }

    public String getXian() {
        return xian;
    }

    public void setXian(String xian) {
        this.xian = xian;
    }

    public int getCpage() {
        return cpage;
    }

    /**
     * cpage is not checked, so a page of 0 or a negative page is passed on unchanged.
     */
    public void setCpage(int cpage) {
        this.cpage = cpage;
    }

    public String getShmc() {
        return shmc;
    }

    public void setShmc(String shmc) {
        this.shmc = shmc;
    }
}
