/*
 * Checks the theme settings screen against the stub server, with the splash ad turned off through
 * Member.NO_SPLASH_AD. Before each test the preferences are reset; each test then calls
 * Member.launch and opens the screen. Choosing a theme is traced through the stored theme, the
 * downloaded image files (compared byte for byte with the stub's images) and the resulting theme
 * color, and choosing classic reverses all three. A download pointed at a refused port must show a
 * toast and store nothing.
 */
package com.drabetro.cloud.activities;

import static cmsserver.ServerRule.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnolor.cj_yun.R;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.base.SharePreferenceHelper;
import com.drabetro.ctmediacloud.OpenCmsClient;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import cmsserver.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class ThemeSettingActivityTest {

    @Rule
    public ServerRule rule = new ServerRule(Member.NO_SPLASH_AD);

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshPreferences() {
        // Gives each test its own preferences, so a theme chosen in one test cannot carry into the
        // other.
        Member.useThisTestsPreferences();
    }

    private static ThemeSettingActivity open() {
        return Robolectric.buildActivity(ThemeSettingActivity.class).setup().get();
    }

    private static View theme(ThemeSettingActivity screen, int position) {
        RecyclerView grid = screen.findViewById(R.id.recycler_themes);
        // The grid is measured and laid out by hand so that view holders exist; without this,
        // findViewHolderForAdapterPosition returns null. 4000 px is tall enough for both themes.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 4000);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String name(View theme) {
        return ((TextView) theme.findViewById(R.id.tv_theme_name)).getText().toString();
    }

    private static byte[] image(String name) throws IOException {
        // These are the files the stub server serves, read relative to the working directory.
        return Files.readAllBytes(Paths.get("stubs/cmsserver/img", name));
    }

    @Test
    public void choosingAThemeDownloadsAndKeepsItAndClassicClearsIt() throws IOException {
        Member.launch();
        ThemeSettingActivity screen = open();
        assertEquals("Cloud News-经典红", ((TextView) screen.findViewById(R.id.tv_default_theme)).getText().toString());
        // The grid holds the two downloadable themes; the classic choice is a separate view
        // outside the adapter.
        assertEquals(2, ((RecyclerView) screen.findViewById(R.id.recycler_themes)).getAdapter().getItemCount());
        assertEquals("湖水蓝", name(theme(screen, 1)));
        // With no theme stored, the classic mark is the selected one.
        assertTrue(screen.findViewById(R.id.iv_choose_classic).isSelected());

        View red = theme(screen, 0);
        assertEquals("春节红", name(red));
        red.performClick();
        // The download runs asynchronously; the stored theme appears only once it has finished.
        await(() -> SharePreferenceHelper.getCurrentTheme(app) != null);
        assertEquals(1, SharePreferenceHelper.getCurrentTheme(app).getId());
        List<File> files = AppData.getInstance().getThemeResFiles();
        // The theme's resource files are kept in order, so the first file matches red.png and the
        // second matches green.png.
        assertArrayEquals(image("red.png"), Files.readAllBytes(files.get(0).toPath()));
        assertArrayEquals(image("green.png"), Files.readAllBytes(files.get(1).toPath()));
        assertEquals(Color.parseColor("#C8161D"), ActivityUtils.getThemeColor(app));

        // A fresh screen reads the selection from storage, so these checks show what was stored
        // and not state left on the old screen.
        screen = open();
        assertFalse(screen.findViewById(R.id.iv_choose_classic).isSelected());
        assertTrue(theme(screen, 0).findViewById(R.id.iv_choose_theme).isSelected());
        screen.findViewById(R.id.iv_choose_classic).performClick();
        // Clearing happens at once on the click, so these checks need no await.
        assertNull(SharePreferenceHelper.getCurrentTheme(app));
        assertNull(AppData.getInstance().getThemeResFiles());
        assertEquals(Color.parseColor("#DA1D22"), ActivityUtils.getThemeColor(app));
        assertFalse(theme(screen, 0).findViewById(R.id.iv_choose_theme).isSelected());
    }

    @Test
    public void aFailedDownloadSaysSoAndKeepsNoTheme() {
        Member.launch();
        ThemeSettingActivity screen = open();
        // The address is changed only after open, so the theme list has already loaded and only
        // the download hits the refused port.
        System.setProperty(OpenCmsClient.SERVER_SETTING, "http://127.0.0.1:1");
        theme(screen, 1).performClick();

        // Waits until the latest toast carries the download-failed string.
        await(() -> screen.getString(R.string.theme_download_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(SharePreferenceHelper.getCurrentTheme(app));
        assertNull(AppData.getInstance().getThemeResFiles());
    }
}
