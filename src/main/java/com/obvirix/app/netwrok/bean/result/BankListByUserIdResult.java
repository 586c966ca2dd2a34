/*
 * Carries the reply for the user's withdrawal account list: a status and message checked through
 * the base class, plus a list of BankListByUserIdObj.
 */
package com.obvirix.app.netwrok.bean.result;

import android.content.Context;

import com.obvirix.app.netwrok.bean.result.obj.BankListByUserIdObj;

import java.util.List;

/**
 * 用户提现账户列表返回对象
 */
public class BankListByUserIdResult extends Result {

    private String status;

    private String message;

    /**
     * Has no default, unlike several other list replies, so getList returns null when the field
     * was never set; check before iterating.
     */
    private List<BankListByUserIdObj> list;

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

    public List<BankListByUserIdObj> getList() {
        return list;
    }
}
