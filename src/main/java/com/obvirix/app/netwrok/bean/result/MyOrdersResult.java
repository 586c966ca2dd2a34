/*
 * Holds one page of the order list reply. The nested MyOrdersListObj pairs the total page count
 * with that page's MyOrdersObj entries. The outer object adds status and message for the base
 * class success check. Nested toString calls chain together, so logging the outer object shows
 * everything.
 */
package com.obvirix.app.netwrok.bean.result;

import android.content.Context;

import com.obvirix.app.netwrok.bean.result.obj.MyOrdersObj;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表返回对象
 */
public class MyOrdersResult extends Result {

    private String status;

    private String message;

    /**
     * Null until set; read it only after confirming it is present.
     */
    private MyOrdersListObj list;

    @Override
    public boolean isSucceed(Context context) {
        return isSucceed(context, status, message);
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public MyOrdersListObj getList() {
        return list;
    }

    public void setList(MyOrdersListObj list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "MyOrdersResult{" +
                "status='" + status + '\'' +
                ", message='" + message + '\'' +
                ", list=" + list +
                '}';
    }

    /**
     * 一页订单及总页数
     */
    public static class MyOrdersListObj implements Serializable {

        private int pages;// 总页数

        private List<MyOrdersObj> data = new ArrayList<MyOrdersObj>();

        /**
         * Zero when the field was never set, because an int defaults to 0.
         */
        public int getPages() {
            return pages;
        }

        public void setPages(int pages) {
            this.pages = pages;
        }

        /**
         * Starts empty; setData stores the given list itself, including null.
         */
        public List<MyOrdersObj> getData() {
            return data;
        }

        public void setData(List<MyOrdersObj> data) {
            this.data = data;
        }

        /**
         * Called from the outer toString, so one log line shows status, message, page count and
         * orders.
         */
        @Override
        public String toString() {
            return "MyOrdersListObj{" +
                    "pages=" + pages +
                    ", data=" + data +
                    '}';
        }
    }
}
