/*
 * Carries a reply listing InsuranceCompanyListObj entries with status and message, using the
 * status-only success check from Result.
 */
package com.obvirix.app.netwrok.bean.result;

import android.content.Context;

import com.obvirix.app.netwrok.bean.result.obj.InsuranceCompanyListObj;

import java.util.ArrayList;
import java.util.List;

/**
 * 方法描述： 保险公司列表结果
 */

public class InsuranceCompanyListResult extends Result {

    private String status;

    private String message;

    /**
     * Empty by default, so a missing list reads as zero entries rather than null; setList replaces
     * it with the given list object.
     */
    private List<InsuranceCompanyListObj> list = new ArrayList<>();

    @Override
    public boolean isSucceed(Context context) {
        // Example: status "1" gives true, while status "2" gives false.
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

    public List<InsuranceCompanyListObj> getList() {
        return list;
    }

    public void setList(List<InsuranceCompanyListObj> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        // The list is printed through its own toString.
        return "InsuranceCompanyListResult{" +
                "status='" + status + '\'' +
                ", message='" + message + '\'' +
                ", list=" + list +
                '}';
    }
}
