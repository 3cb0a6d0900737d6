package com.drabetro.cloud.base;

import com.drabetro.ctmediacloud.OpenCmsClient;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Base of the app's plain screens: the same layout template as BaseFragmentActivity, with the
 * image loader at hand.
 */
public abstract class BaseActivity extends BaseFragmentActivity {

    protected ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Drops the answer of a request the screen no longer waits for.
     */
    public void cancelApiRequest(OpenCmsClient client) {
        if (client != null) {
            client.cancelRequests();
        }
    }

    protected void showToast(int textRes) {
        com.cmstopcloud.librarys.utils.ToastUtils.show(this, textRes);
    }
}
