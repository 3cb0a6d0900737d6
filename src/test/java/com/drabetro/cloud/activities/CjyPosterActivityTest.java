/*
 * Opens the poster screen with an entity whose share image is a server URL. It waits for that
 * image to be shown as a bitmap, then taps share and save. Share must add one OnekeyShare carrying
 * the same image URL. Save must insert a JPEG whose display name starts with IMG_ into
 * MediaStore's external images. Counts are taken before each tap, so records left by other tests
 * do not affect the checks.
 */
package com.drabetro.cloud.activities;

import static cmsserver.ServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.calnolor.cj_yun.R;
import com.drabetro.cloud.entities.NewsDetailEntity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.List;

import cmsserver.ServerRule;
import cn.sharesdk.onekeyshare.OnekeyShare;

@RunWith(RobolectricTestRunner.class)
public class CjyPosterActivityTest {

    @Rule
    public ServerRule rule = new ServerRule();

    @Test
    public void showsSharesAndSavesThePosterItLoaded() {
        String image = "https://m-api.newsapp.example/v2/img/red.png";
        NewsDetailEntity entity = new NewsDetailEntity();
        entity.setShare_image(image);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CjyPosterActivity.class).putExtra("entity", entity);
        CjyPosterActivity poster = Robolectric.buildActivity(CjyPosterActivity.class, intent).setup().get();

        ImageView shown = poster.findViewById(R.id.poster_image);
        // Waits until the shown drawable is a decoded bitmap, so share and save act on a loaded
        // poster.
        await(() -> shown.getDrawable() instanceof BitmapDrawable);

        // getShown keeps every share shown so far, so the size before the tap is the baseline and
        // the new one is last.
        int shares = OnekeyShare.getShown().size();
        poster.findViewById(R.id.share_layout).performClick();
        List<OnekeyShare> shown2 = OnekeyShare.getShown();
        assertEquals(shares + 1, shown2.size());
        assertEquals(image, shown2.get(shown2.size() - 1).getImageUrl());

        // Under Robolectric the gallery's stream can't be closed on this JDK (it asks to open
        // java.io), so the test stops at the picture added to the gallery.
        ShadowContentResolver resolver = shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
        // Baseline count; the save's insert is then the entry at index inserts.
        int inserts = resolver.getInsertStatements().size();
        poster.findViewById(R.id.save_layout).performClick();
        await(() -> resolver.getInsertStatements().size() > inserts);
        ShadowContentResolver.InsertStatement saved = resolver.getInsertStatements().get(inserts);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, saved.getUri());
        ContentValues values = saved.getContentValues();
        assertEquals("image/jpeg", values.getAsString(MediaStore.Images.Media.MIME_TYPE));
        // Only the prefix is checked, since the rest of the name varies.
        assertTrue(values.getAsString(MediaStore.Images.Media.DISPLAY_NAME).startsWith("IMG_"));
    }
}
