/*
 * Starts the app's launcher activity under Robolectric against a stub content server whose start
 * config keeps one splash ad, and checks where the splash hands control next. launch() resolves
 * the launcher component and waits until the splash has put its single view into the container,
 * while nextStarted() waits for a recorded activity start and then consumes it. The first test
 * lets the countdown run out and follows the intent into the home screen, where it collects the
 * visible texts and saves a PNG of the window. The second test checks that the skip control and a
 * tap on the ad each start a different activity.
 */
package com.drabetro.cloud.activities;

import static cmsserver.ServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.calnolor.cj_yun.R;
import com.drabetro.cloud.cjy.home.CjyHomeActivity;
import com.drabetro.cloud.fragments.BaseListFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import cmsserver.ServerRule;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SplashActivityTest {

    /** The start config keeps its first ad only, a 3-second image ad that may be skipped. */
    @Rule
    public ServerRule rule = new ServerRule(content -> {
        JSONArray ads = content.getJSONObject("start").getJSONObject("launch").getJSONArray("ad");
        // A subList view clears through to its backing list, so this removes every ad after index
        // 0 from the content that the server hands out.
        ads.subList(1, ads.size()).clear();
    });

    private SplashActivity launch() {
        // The launcher intent is resolved through the package manager, so the component that
        // starts is the one the manifest marks as the launcher.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.calnolor.cj_yun");
        Intent start = new Intent(Intent.ACTION_MAIN).setComponent(
                org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()
                        .resolveActivity(launcher, 0).activityInfo.getComponentName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, start).setup().get();
        // await polls until the condition holds; one child in the container is the point at which
        // the splash has shown its ad and the countdown is running.
        await(() -> ((FrameLayout) splash.findViewById(R.id.container)).getChildCount() == 1);
        return splash;
    }

    private static Intent nextStarted(SplashActivity splash) {
        // Peeking leaves the recorded start in the queue until it exists; getNextStartedActivity
        // then removes it, so a later call sees only a later start.
        await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return shadowOf(splash).getNextStartedActivity();
    }

    /**
     * Depth-first walk. A view that is not VISIBLE (INVISIBLE or GONE) cuts off its whole subtree,
     * and TextViews with empty text are skipped.
     */
    private static void visibleTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                visibleTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    @Test
    public void startsOnTheSplashAdAndReachesTheHomeAfterItsCountdown() throws Exception {
        // The timestamp is taken before launch, so the measured delay also covers setup. The check
        // at 83 uses a 2500 ms floor rather than the ad's full length.
        long shown = System.currentTimeMillis();
        SplashActivity splash = launch();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.roundProgressBar).getVisibility());

        Intent home = nextStarted(splash);
        assertTrue(System.currentTimeMillis() - shown >= 2500);
        assertEquals(CjyHomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The home screen is built from the captured intent, so it receives whatever extras the
        // splash put on it.
        CjyHomeActivity homeScreen = Robolectric.buildActivity(CjyHomeActivity.class, home).setup().get();
        await(() -> {
            // Waits until the first tab's fragment has a view and its pull-to-refresh list shows 8
            // items, which is the home feed's first page from the stub.
            BaseListFragment news = (BaseListFragment) homeScreen.getSupportFragmentManager().findFragmentByTag("tab0");
            return news != null && news.getView() != null && ((com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView)
                    news.getView().findViewById(R.id.pull_refresh_list)).getRefreshableView().getAdapter().getItemCount() == 8;
        });
        assertEquals(View.VISIBLE, homeScreen.findViewById(R.id.centerTabView).getVisibility());
        View root = homeScreen.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        visibleTexts(root, texts);
        // The texts are printed for inspection; only the assertion at 103 checks them.
        System.out.println("The home shows: " + String.join(" | ", texts));
        // Drawing a real bitmap needs the native graphics mode set on the class; the size comes
        // from the decor view's layout.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // The path is relative to the working directory, and FileOutputStream fails if the target
        // directory does not exist.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // This assertion comes after the screenshot, so a failing run still leaves the picture to
        // look at.
        assertTrue(texts.contains("大桥夜景灯光秀上新"));
    }

    @Test
    public void aSkipLeavesAtOnceAndATapOpensTheAdsItem() {
        SplashActivity skipped = launch();
        // The round progress bar serves as the skip button; clicking it leaves at once instead of
        // waiting out the countdown.
        skipped.findViewById(R.id.roundProgressBar).performClick();
        assertEquals(CjyHomeActivity.class.getName(), nextStarted(skipped).getComponent().getClassName());

        SplashActivity tapped = launch();
        tapped.findViewById(R.id.splash_ad_view).performClick();
        Intent item = nextStarted(tapped);
        assertEquals(NewsDetailActivity.class.getName(), item.getComponent().getClassName());
        // The ad's item from the stub reaches the detail screen as a serialized NewItem extra.
        assertEquals("1008", ((com.drabetro.cloud.entities.NewItem) item.getSerializableExtra("newItem")).getContentid());
    }
}
