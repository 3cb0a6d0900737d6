/*
 * Drives the points mall and the good detail screen under Robolectric against the local server
 * held by ServerRule. A signed-in member with 100 credits opens the mall, taps goods in its grid
 * and tries to exchange them. openGoods builds the detail screen from the intent the mall
 * recorded, waits for its HTML and reports the page finished. exchange then clears old toasts and
 * taps confirm, returning the toast text, or null when a screen was started instead. The open
 * helper records every controller so closeScreens can tear each screen down after the test.
 */
package com.drabetro.cloud.activities;

import static cmsserver.ServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;

import com.calnolor.cj_yun.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cmsserver.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class GoodDetailActivityTest {

    @Rule
    public ServerRule rule = new ServerRule();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Controllers built by open(); closeScreens walks this list to pause, stop and destroy each
     * one.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void closeScreens() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
    }

    private <A extends android.app.Activity> A open(Class<A> screen, Intent intent) {
        ActivityController<A> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    private GoodDetailActivity openGoods(IntegarlMallActivity mall, int position) {
        GridView grid = mall.findViewById(R.id.mall_goods_grid);
        // A click needs an item view, so the adapter builds one for the position; the position is
        // also passed as the item id.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        // Under Robolectric the mall only records the start intent, so the detail screen is built
        // from it here.
        GoodDetailActivity detail = open(GoodDetailActivity.class, shadowOf(mall).getNextStartedActivity());
        WebView page = detail.findViewById(R.id.gooddetail_webview);
        // The detail HTML arrives after a request, so wait until the WebView shadow has recorded a
        // loadDataWithBaseURL call.
        await(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        // Robolectric's WebView never finishes a load by itself, so the registered client's
        // onPageFinished is called by hand with a blank URL.
        shadowOf(page).getWebViewClient().onPageFinished(page, "about:blank");
        return detail;
    }

    private static String exchange(GoodDetailActivity detail) {
        // Clears earlier toasts so the returned text comes only from this tap.
        ShadowToast.reset();
        detail.findViewById(R.id.gooddetail_tv_confirm).performClick();
        // Waits for either outcome, a refusal toast or a started screen; peek leaves the intent
        // for the caller to take.
        await(() -> ShadowToast.getLatestToast() != null || shadowOf(detail).peekNextStartedActivity() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void showsTheGoodAndChecksTheExchangeBeforeTheAddressForm() throws Exception {
        Member member = Member.signIn(rule, "13800000051");
        rule.editMember(member.id, state -> state.put("credits", 100));
        IntegarlMallActivity mall = open(IntegarlMallActivity.class, new Intent(app, IntegarlMallActivity.class));
        await(() -> ((GridView) mall.findViewById(R.id.mall_goods_grid)).getAdapter().getCount() == 4);

        // The good at index 2 is refused with a toast for lack of points, and no address form is
        // started.
        GoodDetailActivity costly = openGoods(mall, 2);
        String html = shadowOf((WebView) costly.findViewById(R.id.gooddetail_webview)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("非遗剪纸书签套装"));
        assertEquals(View.VISIBLE, costly.findViewById(R.id.gooddetail_tv_confirm).getVisibility());
        assertEquals("not enough points", exchange(costly));
        assertNull(shadowOf(costly).getNextStartedActivity());

        // The good at index 1 is limited; with no earlier exchange, the tap opens the address form
        // and passes the good id, the limit flag 1 and type 2.
        GoodDetailActivity limited = openGoods(mall, 1);
        assertNull(exchange(limited));
        Intent form = shadowOf(limited).getNextStartedActivity();
        assertEquals(GoodDetailAdressActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("g02", form.getStringExtra("good_id"));
        assertEquals(1, form.getIntExtra("islimit", 0));
        assertEquals(2, form.getIntExtra("type", 0));

        // Exchanging g02 directly at the server uses up the member's one allowed exchange, so the
        // next tap on the same screen is refused.
        member.post("/v2/integral/goods/exchange", "goods_id", "g02", "name", "张三", "phone", "13800000051");
        assertEquals("only one exchange of this good per member", exchange(limited));
        assertNull(shadowOf(limited).getNextStartedActivity());
    }
}
