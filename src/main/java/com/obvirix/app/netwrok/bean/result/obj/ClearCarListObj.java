/*
 * One page of car wash merchants: total and pages describe the whole result set, while data holds
 * only this page's merchants. A caller asking for page 3 when pages is 3 has reached the last
 * page.
 */
package com.obvirix.app.netwrok.bean.result.obj;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 洗车商户列表的一页：总条数、总页数和本页商户
 */
public class ClearCarListObj implements Serializable {

    private int total;// 总条数

    private int pages;// 总页数

    /**
     * Starts empty, so getData returns null only after setData(null).
     */
    private ArrayList<ClearCarObj> data = new ArrayList<ClearCarObj>();

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public ArrayList<ClearCarObj> getData() {
        return data;
    }

    public void setData(ArrayList<ClearCarObj> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "ClearCarListObj{" +
                "total=" + total +
                ", pages=" + pages +
                ", data=" + data +
                '}';
    }
}
