/*
 * Starts a payment from an Activity using a channel-specific parameter type K.
 */
package com.obvirix.app.pay;

import android.app.Activity;

public interface PayLauncher<K> {

    void pay(Activity activity, K param);
}
