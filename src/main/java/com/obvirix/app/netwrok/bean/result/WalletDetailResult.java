/*
 * Wraps a wallet detail page reply, and isSucceed forwards status and message to the inherited
 * Result check. getList returns the stored WalletDetailListObj, which is null until filled because
 * it has no initializer or setter.
 */
package com.obvirix.app.netwrok.bean.result;

import android.content.Context;

import com.obvirix.app.netwrok.bean.result.obj.WalletDetailListObj;

/**
 * 钱包明细返回对象
 */
public class WalletDetailResult extends Result {

    private String status;

    private String message;

    /**
     * 分页信息及当前页明细
     */
    private WalletDetailListObj list;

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

    public WalletDetailListObj getList() {
        return list;
    }
}
