/*
 * Runs the launch sequence: a three-second fade-in of the splash image, then a version check, then
 * the ads request, then the knowledge request, and finally the main tab screen. Each step starts
 * from the previous step's callback, so the order is strict; a version reply marked "1" detours
 * through the update screen and continues only when that screen returns. Network failures show a
 * toast and carry on with null data, while server-side failures of the ads or knowledge request
 * show a toast and finish this activity instead. Non-empty ads and knowledge replies replace what
 * is cached in the local database.
 */
package com.obvirix.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.obvirix.app.R;
import com.obvirix.app.db.data.HomePageAdsData;
import com.obvirix.app.db.data.KnowlageData;
import com.obvirix.app.netwrok.ApiUrls;
import com.obvirix.app.netwrok.RequestManager;
import com.obvirix.app.netwrok.bean.params.AdsParams;
import com.obvirix.app.netwrok.bean.params.VersionParams;
import com.obvirix.app.netwrok.bean.result.AdsResult;
import com.obvirix.app.netwrok.bean.result.KnowledgeResult;
import com.obvirix.app.netwrok.bean.result.VersionResult;
import com.obvirix.app.netwrok.bean.result.obj.AdsObj;
import com.obvirix.app.utils.ActivityHelper;
import com.obvirix.app.utils.AppUtils;
import com.obvirix.app.utils.ModelConverter;
import com.obvirix.app.utils.ToastUtils;

import org.litepal.crud.DataSupport;

/**
 * 启动界面
 *
 */
public class WelcomeActivity extends BaseActivity implements Animation.AnimationListener {
    /**
     * Request code for the update screen; onActivityResult compares the returned result code
     * against this same value.
     */
    public static final int REQUEST_CODE_UPDATE = 100;
    // 启动动画时间
    private static final int SPLASH_DURATION = 3000;
    // 启动动画名称
    private static final String ALPHA_ANIMATION = "alpha";

    private AdsParams adsParams;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome);
        ActivityHelper.init(this);

        startSplashAnimation();
    }

    private void startSplashAnimation() {
        ImageView view = (ImageView) findViewById(R.id.welcome);
        // alpha动画
        Animation splashAnimation = new AlphaAnimation(0.2f, 1.0f);
        splashAnimation.setDuration(SPLASH_DURATION);
        // Keeps the image at full opacity after the animation ends instead of reverting once it
        // finishes.
        splashAnimation.setFillAfter(true);
        splashAnimation.setAnimationListener(this);
        // 开启动画
        view.startAnimation(splashAnimation);
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Startup proceeds only from here, so the version check waits for the full three seconds
        // of the fade-in.
        checkVersion();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    /**
     * Left empty so the back key cannot leave the splash screen while the startup chain is
     * running.
     */
    @Override
    public void onBackPressed() {
    }

    private void checkVersion() {
        VersionParams params = buildVersionParams();

        RequestManager.getInstance().request(this, ApiUrls.VERSION, VersionResult.class, params, new RequestManager.RequestCallback<VersionResult>() {
            @Override
            public void onSuccess(VersionResult result) {
                if (result.isSucceed(WelcomeActivity.this)) {
                    // Mark "1" sends the user to the update screen; any other mark continues
                    // startup at once.
                    if ("1".equals(result.getMark())) {
                        WelcomeActivity.this.openUpdate(result);
                    } else {
                        continueStartup();
                    }
                } else {
                    // A non-success version reply shows its message and, like a network failure,
                    // does not block startup.
                    ToastUtils.show(WelcomeActivity.this, result.getMessage());
                    continueStartup();
                }
            }

            @Override
            public void onFailure(String s) {
                ToastUtils.show(WelcomeActivity.this.getBaseContext(), R.string.version_error_network);

                continueStartup();
            }
        });
    }

    private void openUpdate(VersionResult result) {
        Intent intent = new Intent(this, VersionUpdateActivity.class);
        // Passes the whole version reply as an extra, keyed by its class name.
        intent.putExtra(VersionResult.class.getName(), result);
        startActivityForResult(intent, REQUEST_CODE_UPDATE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Startup resumes only if the update screen sets result code 100; any other result leaves
        // this screen waiting.
        if (resultCode == REQUEST_CODE_UPDATE) {
            continueStartup();
        }
    }

    private VersionParams buildVersionParams() {
        VersionParams params = new VersionParams();
        int versionCode = AppUtils.getVersionCode(this);
        params.setVersionCode(versionCode);

        return params;
    }

    /**
     * Only delegates to requestAds, which loads the ads.
     */
    public void continueStartup() {
        this.requestAds();
    }

    public void requestAds() {
        AdsParams params = this.buildAdsParams();

        RequestManager.getInstance().request(this, ApiUrls.ADS, AdsResult.class, params, new RequestManager.RequestCallback<AdsResult>() {
            @Override
            public void onSuccess(AdsResult result) {
                if (result.isSucceed(WelcomeActivity.this.getBaseContext())) {
                    // The knowledge request is issued before the ads are written to the database.
                    requestKnowledge(result);
                    WelcomeActivity.this.saveAds(result);
                } else {
                    ToastUtils.show(WelcomeActivity.this.getBaseContext(), result.getMessage());
                    WelcomeActivity.this.finish();
                }
            }

            @Override
            public void onFailure(String s) {
                ToastUtils.show(WelcomeActivity.this.getBaseContext(), R.string.login_error_network);

                // On a network failure the ads step is skipped with a null result, and the chain
                // still reaches the knowledge request.
                requestKnowledge(null);
            }
        });
    }

    public void requestKnowledge(final AdsResult adsResult) {
        RequestManager.getInstance().request(this, ApiUrls.KNOWLEDGE, KnowledgeResult.class, new RequestManager.RequestCallback<KnowledgeResult>() {
            @Override
            public void onSuccess(KnowledgeResult result) {
                if (result.isSucceed(WelcomeActivity.this.getBaseContext())) {
                    // finish() does not return early from this method, so the knowledge data is
                    // still saved after the main screen is started.
                    WelcomeActivity.this.openMain(adsResult, result);
                    WelcomeActivity.this.saveKnowledge(result);
                } else {
                    ToastUtils.show(WelcomeActivity.this.getBaseContext(), result.getMessage());
                    WelcomeActivity.this.finish();
                }
            }

            @Override
            public void onFailure(String s) {
                ToastUtils.show(WelcomeActivity.this.getBaseContext(), R.string.login_error_network);

                // Opens the main screen without knowledge data; the extra is then null.
                WelcomeActivity.this.openMain(adsResult, null);
            }
        });
    }

    private void openMain(AdsResult adsResult, KnowledgeResult result) {
        Intent intent = new Intent(this, MainTabActivity.class);
        intent.putExtra(KnowledgeResult.class.getName(), result);

        this.startActivity(intent);
        this.finish();
    }

    public AdsParams buildAdsParams() {
        return new AdsParams("0");
    }

    public void saveAds(AdsResult adsResult) {
        // An empty or missing ad list leaves the previously cached ads untouched; otherwise all
        // stored ad rows are deleted and replaced by a single new record.
        if (adsResult.getList() != null && adsResult.getList().size() != 0) {
            clearOldData(true);

            HomePageAdsData adsData = this.buildAdsData(adsResult);
            adsData.save();
        }
    }

    public void saveKnowledge(KnowledgeResult result) {
        if (result.getList() != null && result.getList().size() != 0) {
            clearOldData(false);
            KnowlageData knowledgeData = ModelConverter.toKnowlageData(result);
            knowledgeData.save();
        }
    }

    /**
     * Deletes every row of either the ad table or the knowledge table, chosen by the flag.
     */
    private void clearOldData(boolean isAds) {
        if (isAds) {
            DataSupport.deleteAll(HomePageAdsData.class);
        } else {
            DataSupport.deleteAll(KnowlageData.class);
        }
    }

    public HomePageAdsData buildAdsData(AdsResult result) {
        HomePageAdsData data = new HomePageAdsData();

        // Each of the six types, 1 to 6, is collected into its own field of the single record.
        data.setAdFile(collectAdFiles(result, 1));
        data.setClaerAdFile(collectAdFiles(result, 2));
        data.setAcAdFile(collectAdFiles(result, 3));
        data.setLoAdFile(collectAdFiles(result, 4));
        data.setInAdFile(collectAdFiles(result, 5));
        data.setMeAdFile(collectAdFiles(result, 6));

        return data;
    }

    private String collectAdFiles(AdsResult result, int type) {
        // Joins the ad file of every entry with the given type, each followed by a comma: two
        // matches "a.png" and "b.png" give "a.png,b.png,", and no match gives an empty string.
        StringBuffer buffer = new StringBuffer();
        for (AdsObj obj : result.getList()) {
            if (obj.getType() == type) {
                buffer.append(obj.getAdFile());
                buffer.append(",");
            }
        }
        return buffer.toString();
    }

}
