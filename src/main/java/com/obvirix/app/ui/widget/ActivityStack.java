/*
 * Keeps one static list of activities. Any code can push an activity onto it, finish the whole
 * list at once, or finish a single entry by instance or by exact class. addActivity and
 * finishActivity are alternate names for push and finishByClass.
 */
package com.obvirix.app.ui.widget;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/*****************************************************************
 * 应用内的Activity的管理
 *****************************************************************/
public class ActivityStack {

    /**
     * Static registry of activities. push skips duplicates, and entries stay until remove takes
     * them out, since finishAll finishes them but does not clear the list.
     */
    public static List<Activity> activities = new LinkedList<Activity>();

    /**
     * 将Activity加入列表
     *
     * @param activity
     */
    public static void push(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public static void addActivity(Activity activity) { push(activity); }

    /**
     * 结束所有的Activity
     */
    public static void finishAll() {
        // Because entries remain after this loop, a later push of the same instance is ignored,
        // and finishByClass can still find an activity that is already finished.
        for (Activity activity : activities) {
            activity.finish();
        }
    }

    /**
     * 移除并finish指定的Activity
     *
     * @param activity
     */
    public static void remove(Activity activity) {
        if (activity != null) {
            if (activities.contains(activity)) {
                activities.remove(activity);
            }
            // finish is called even when the activity was never in the list.
            activity.finish();
        }
    }

    /**
     * 移除并finish指定class的Activity
     *
     * @param clazz
     */
    public static void finishByClass(Class<?> clazz) {
        // Matches the exact class only. With several instances the last one in the list is
        // finished; with none, remove(null) does nothing.
        Activity match = null;
        for (Activity activity : activities) {
            match = activity.getClass().equals(clazz) ? activity : match;
        }
        remove(match);
    }

    public static void finishActivity(Class<?> clazz) { finishByClass(clazz); }

}
