package com.drabetro.cloud.base;

import com.cmstopcloud.librarys.utils.FileUtlis;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import org.cjy.sdk.extra.CjyApplication;

import java.io.IOException;
import java.io.InputStream;

import app.share.ActivityStackManager;

/**
 * The application object: sets up the image loader that every list uses, keeps the stack of
 * live activities, sets the image folder up, and holds the process-wide charity-home ("gongyi")
 * flag.
 */
public class CmsCloudApplication extends CjyApplication {

    /**
     * True while the charity home is the one showing.
     */
    public static boolean ISGONGYI;

    @Override
    public void onCreate() {
        super.onCreate();
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .imageDownloader(new BaseImageDownloader(this) {
                    @Override
                    protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
                        return super.getStreamFromNetwork(OpenCmsClient.resolve(imageUri), extra);
                    }
                })
                .build());
        registerActivityLifecycleCallbacks(ActivityStackManager.getInstance());
        FileUtlis.init(this);
    }
}
