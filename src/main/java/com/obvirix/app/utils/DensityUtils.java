/*
 * Converts between density-independent pixels and physical pixels by multiplying or dividing by
 * the display density from the context's resources, with float results and rounded variants.
 */
package com.obvirix.app.utils;

import android.content.Context;

public class DensityUtils {

    private DensityUtils() {
        throw new AssertionError();
    }

    public static float dpToPx(Context context, float dpValue) {
        // A null context returns -1 instead of throwing. The rounded variants pass that value on,
        // so dpToPxRounded with a null context gives (int)(-1 + 0.5) = 0.
        if (context == null) {
            return -1;
        }

        return dpValue * context.getResources().getDisplayMetrics().density;
    }

    public static float pxToDp(Context context, float pxValue) {
        if (context == null) {
            return -1;
        }

        return pxValue / context.getResources().getDisplayMetrics().density;
    }
    
    public static float dpToPxRounded(Context context, float dpValue) {
        // Adds 0.5 before truncating, which rounds half up for non-negative values. For example,
        // 10 dp at density 1.5 gives 15.0 + 0.5, truncated to 15, then widened back to float.
        return (int) (dpToPx(context, dpValue) + 0.5f);
    }

    public static float pxToDpRounded(Context context, float pxValue) {
        return (int) (pxToDp(context, pxValue) + 0.5f);
    }

    public static int pxToDpInt(Context context, float pxValue) {
        // Reads the density directly, so unlike the float methods a null context throws here.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
    
    public static int dpToPxInt(final Context context, final float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
