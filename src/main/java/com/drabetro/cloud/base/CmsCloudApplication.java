package com.drabetro.cloud.base;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.cjy.sdk.extra.CjyApplication;

import app.share.ActivityStackManager;

/**
 * The application object: sets up the image loader that every list uses, keeps the stack of
 * live activities, and holds the process-wide charity-home ("gongyi") flag.
 */
public class CmsCloudApplication extends CjyApplication {

    /**
     * True while the charity home is the one showing.
     */
    public static boolean ISGONGYI;

    @Override
    public void onCreate() {
        super.onCreate();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        registerActivityLifecycleCallbacks(ActivityStackManager.getInstance());
    }
}
