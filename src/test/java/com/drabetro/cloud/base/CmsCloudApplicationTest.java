/*
 * Checks that Robolectric builds the application the manifest names, a CmsCloudApplication, and
 * that the image loader singleton is already set up when a test starts.
 */
package com.drabetro.cloud.base;

import static org.junit.Assert.assertTrue;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CmsCloudApplicationTest {

    @Test
    public void startsFromTheManifestWithTheImageLoaderReady() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof CmsCloudApplication);
        assertTrue(ImageLoader.getInstance().isInited());
    }
}
