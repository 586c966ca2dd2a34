/*
 * Holds one page of the points change history. A PageObj carries the page count and that page's
 * PointsLaundryObj records, while status and message feed the base class success check. No field
 * anywhere here has a setter.
 */
package com.obvirix.app.netwrok.bean.result;

import android.content.Context;

import com.obvirix.app.netwrok.bean.result.obj.PointsLaundryObj;

import java.io.Serializable;
import java.util.List;

/**
 * 积分异动记录列表返回对象
 */
public class PointsLaundryListResult extends Result {

    private String status;

    private String message;

    /**
     * 分页信息及当前页记录
     */
    private PageObj list;

    @Override
    public boolean isSucceed(Context context) {
        return isSucceed(context, status, message);
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Null when the reply had no list, since the field has no default.
     */
    public PageObj getList() {
        return list;
    }

    /**
     * 一页积分记录
     */
    public static class PageObj implements Serializable {

        /**
         * 总页数，0 表示没有记录
         */
        private int pages;

        /**
         * Has no default, so getData can return null even when pages is above 0; check it before
         * iterating.
         */
        private List<PointsLaundryObj> data;

        public int getPages() {
            return pages;
        }

        public List<PointsLaundryObj> getData() {
            return data;
        }
    }
}
