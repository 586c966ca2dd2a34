/*
 * Builds a plain-text share message for one of several integer share kinds and hands it to the
 * system chooser. share creates an ACTION_SEND intent whose subject is the app name and whose text
 * comes from shareText. shareText picks a fixed Chinese sentence by type, inserts the app name,
 * and always appends the same page address. No state is kept, and every string is read from the
 * activity passed in.
 */
package com.obvirix.app.utils;

import android.app.Activity;
import android.content.Intent;

import com.obvirix.app.R;
import com.obvirix.app.netwrok.ApiUrls;

/**
 * 系统分享（纯文本）
 */
public class ShareUtils {

    /**
     * These codes are only compared in shareText's switch, and no two share a value; a code
     * outside 0 to 6 gets the same text as SHARE_DEFAULT.
     */
    public static final int SHARE_DEFAULT = 0;
    public static final int SHARE_TEXT = 1;
    public static final int SHARE_APP = 2;
    public static final int TYPE_DEFAULT = 3;
    public static final int TYPE_CAR_INSURED = 4;
    public static final int CHECK_CAR_SHARE = 5;
    public static final int SHARE_CONTENT = 6;

    /**
     * Computed once when the class loads, so every message ends with this one link whatever its
     * type.
     */
    private static final String SHARE_PAGE = ApiUrls.BASE_URL + "Page/fenxiang/act.html";

    public static void share(Activity activity, int type) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, shareText(activity, type));
        // The chooser asks the user for a target app each time instead of using a remembered
        // default; the chooser title is fixed Chinese text.
        activity.startActivity(Intent.createChooser(intent, "分享到"));
    }

    private static String shareText(Activity activity, int type) {
        String app = activity.getString(R.string.app_name);
        switch (type) {
            case SHARE_TEXT:
                return "我在" + app + "发现了不少用车好文章，一起来看看吧！" + SHARE_PAGE;
            case SHARE_APP:
                return "推荐你使用" + app + "：洗车、保险、违章查询一站搞定，下载地址：" + SHARE_PAGE;
            case TYPE_DEFAULT:
                return "我在" + app + "找到一家不错的洗车店，会员价更优惠，快来看看吧！" + SHARE_PAGE;
            case TYPE_CAR_INSURED:
                return "我正在用" + app + "给爱车投保，多家保险公司比价，省心又省钱！" + SHARE_PAGE;
            case CHECK_CAR_SHARE:
                return "用" + app + "查违章，随时掌握爱车违章记录！" + SHARE_PAGE;
            case SHARE_CONTENT:
                return "我在" + app + "申请了购车分期，审批快、利率低，推荐给你！" + SHARE_PAGE;
            case SHARE_DEFAULT:
            // An unknown type falls through to this branch with SHARE_DEFAULT, so shareText never
            // returns null.
            default:
                return "快来和我一起参加" + app + "的精彩活动吧！" + SHARE_PAGE;
        }
    }
}
