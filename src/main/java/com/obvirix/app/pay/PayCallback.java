/*
 * Callback pair for payments: onResult carries the payment outcome and onSuccess carries a boolean
 * check.
 */
package com.obvirix.app.pay;

public interface PayCallback<T> {

    public void onSuccess(boolean isPaySuccess);

    public void onResult(T result);
}
