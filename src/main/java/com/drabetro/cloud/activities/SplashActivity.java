package com.drabetro.cloud.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.calnolor.cj_yun.R;
import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.cjy.ad.AdLoadCallback;
import com.drabetro.cloud.cjy.ad.SplashAdView;
import com.drabetro.cloud.cjy.home.CjyHomeActivity;
import com.drabetro.cloud.entities.SplashMenuEntity;
import com.drabetro.cloud.entities.SplashStartEntity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

/**
 * The launcher: asks the server for the start config and the charity home's menus, keeps them,
 * shows one of the splash ads, and opens the home when the ad is over (or at once when there is
 * none) and the charity menus' answer is in, since the home reads them only when it is made.
 */
public class SplashActivity extends BaseActivity implements AdLoadCallback {

    private SplashAdView splashAdView;
    private OpenCmsClient client;
    private OpenCmsClient gyMenuClient;
    private boolean leaving;
    private boolean splashOver;
    private boolean gyMenuIn;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        splashAdView = findView(R.id.splash_ad_view);
    }

    @Override
    protected void afterViewInit() {
        client = CTMediaCloudRequest.getInstance().requestSplashStart(SplashStartEntity.class,
                new CmsSubscriber<SplashStartEntity>(this) {
                    @Override
                    public void onSuccess(SplashStartEntity entity) {
                        AppData.getInstance().setSplashStartEntity(activity, entity);
                        if (entity == null || entity.getLaunch() == null || entity.getLaunch().getAd() == null
                                || entity.getLaunch().getAd().isEmpty()) {
                            onFinish();
                        } else {
                            splashAdView.showAd(entity.getLaunch().getAd(), SplashActivity.this);
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        onFinish();
                    }
                });
        gyMenuClient = CTMediaCloudRequest.getInstance().requestGYSplashMenu(SplashMenuEntity.class,
                new CmsSubscriber<SplashMenuEntity>(this) {
                    @Override
                    public void onSuccess(SplashMenuEntity menu) {
                        AppData.getInstance().setGYSplashMenuEntity(activity, menu);
                        onGYMenuIn();
                    }

                    @Override
                    public void onFailure(String error) {
                        onGYMenuIn();
                    }
                });
    }

    /**
     * The charity menus' answer is in: the launcher leaves now if the splash is over.
     */
    private void onGYMenuIn() {
        gyMenuIn = true;
        if (splashOver) {
            onFinish();
        }
    }

    @Override
    public void onFinish() {
        splashOver = true;
        if (leaving || !gyMenuIn) {
            return;
        }
        leaving = true;
        splashAdView.releaseAd();
        startActivity(new Intent(this, CjyHomeActivity.class));
        finish();
    }

    @Override
    public void onFailure(Throwable e) {
        onFinish();
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Back from the page a tapped ad opened: the splash is over.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        onFinish();
    }

    @Override
    protected void onDestroy() {
        cancelApiRequest(client);
        cancelApiRequest(gyMenuClient);
        splashAdView.releaseAd();
        super.onDestroy();
    }
}
