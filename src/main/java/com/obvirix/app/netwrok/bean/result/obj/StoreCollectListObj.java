/*
 * One page of favorite shops. Unlike ClearCarListObj it carries pages but no total count, so a
 * caller can tell when to stop paging but not how many shops exist.
 */
package com.obvirix.app.netwrok.bean.result.obj;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 收藏门店列表的一页
 */
public class StoreCollectListObj implements Serializable {

    private int pages;// 总页数

    private List<StoreCollectObj> data = new ArrayList<StoreCollectObj>();

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public List<StoreCollectObj> getData() {
        return data;
    }

    public void setData(List<StoreCollectObj> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "StoreCollectListObj{" +
                "pages=" + pages +
                ", data=" + data +
                '}';
    }
}
