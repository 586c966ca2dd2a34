package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay SDK's PayTask: there is no Alipay here, so no payment is made and every
 * pay() answers "cancelled by the user" (resultStatus 6001), unless a test has set the next
 * answer with setNextResultForTest.
 */
public class PayTask {

    private static final String CANCELLED = "resultStatus={6001};memo={用户中途取消};result={}";
    private static final String VERSION = "2.0.0";

    private static String nextResult;

    public PayTask(Activity activity) {
    }

    /**
     * @param orderInfo the signed order string
     * @return the Alipay result string "resultStatus={..};memo={..};result={..}"
     */
    public String pay(String orderInfo) {
        synchronized (PayTask.class) {
            // Answers at once with no user interface, whereas the real PayTask opens the Alipay
            // checkout and blocks until the user finishes paying.
            String result = nextResult != null ? nextResult : CANCELLED;
            nextResult = null;
            return result;
        }
    }

    /**
     * No Alipay account is signed in on this device.
     */
    public boolean checkAccountIfExist() {
        return false;
    }

    public String getVersion() {
        return VERSION;
    }

    /**
     * Only for tests: the answer of the next pay() call (once), e.g.
     * "resultStatus={9000};memo={};result={...}".
     */
    public static void setNextResultForTest(String result) {
        synchronized (PayTask.class) {
            nextResult = result;
        }
    }
}
