/*
 * Tests BaseListFragment's paged news list against the stub server. showMenu builds a bare
 * FragmentActivity, gives a new fragment a MenuEntity for the menu id and a page size, adds it at
 * once and returns the inner RecyclerView. row lays the list out tall enough to reach a holder.
 * The tests cover paging and pull-to-refresh, opening items to a detail page or a web page, and
 * loading a thumbnail.
 */
package com.drabetro.cloud.fragments;

import static cmsserver.ServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calnolor.cj_yun.R;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.drabetro.cloud.activities.LinkActivity;
import com.drabetro.cloud.activities.NewsDetailActivity;
import com.drabetro.cloud.entities.MenuEntity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cmsserver.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class BaseListFragmentTest {

    @Rule
    public ServerRule rule = new ServerRule();

    private FragmentActivity host;
    private BaseListFragment fragment;

    /**
     * Each call replaces host and fragment, so after a second call the test reads the second
     * menu's fragment.
     */
    private RecyclerViewWithHeaderFooter showMenu(int menuId, int pageSize) {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MenuEntity menu = new MenuEntity();
        menu.setMenuid(menuId);
        Bundle args = new Bundle();
        args.putSerializable("entity", menu);
        fragment = new BaseListFragment();
        // The page size is set before the fragment is added, so it is already in place when the
        // list starts loading.
        fragment.pageSize = pageSize;
        fragment.setArguments(args);
        // commitNow runs the transaction at once, so refreshView exists when it is read on the
        // next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.refreshView.getRefreshableView();
    }

    private RecyclerView.ViewHolder row(RecyclerViewWithHeaderFooter list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void pullsToRefreshAndLoadsTheNextPageWhenItsEndShows() {
        RecyclerViewWithHeaderFooter list = showMenu(1, 5);
        await(() -> fragment.adapter.getItemCount() == 5);
        // Page 1 of menu 1 holds 5 items, and the list adds one header in front of them.
        assertEquals(1, list.getHeaderCount());

        // Scrolling to the last position, header included, reaches the end of the list. The next
        // page then adds menu 1's remaining 3 items: 5 + 3 = 8, with pageIndex at 2.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        await(() -> fragment.adapter.getItemCount() == 8);
        assertEquals(2, fragment.pageIndex);

        // Pull-to-refresh goes back to page 1, leaving 5 items and the first title again.
        fragment.refreshView.doPullRefreshing(true, 0);
        await(() -> fragment.adapter.getItemCount() == 5 && fragment.pageIndex == 1);
        assertEquals("大桥夜景灯光秀上新", fragment.adapter.getItem(0).getTitle());
    }

    @Test
    public void opensAnItemToItsDetailPageAndALinkToItsWebPage() {
        RecyclerViewWithHeaderFooter list = showMenu(1, 20);
        // With a page size of 20, all 8 items of menu 1 arrive in one page.
        await(() -> fragment.adapter.getItemCount() == 8);
        // List position 1 is adapter item 0, because the header takes position 0. Its title is the
        // one the detail page shows.
        row(list, 1).itemView.performClick();
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        NewsDetailActivity page = Robolectric.buildActivity(NewsDetailActivity.class, detail).setup().get();
        await(() -> "大桥夜景灯光秀上新".contentEquals(((TextView) page.findViewById(R.id.detail_title)).getText()));

        list = showMenu(2, 20);
        // Menu 2 returns 11 items, and the item at list position 5 is a link, so it opens
        // LinkActivity instead of the detail page.
        await(() -> fragment.adapter.getItemCount() == 11);
        row(list, 5).itemView.performClick();
        Intent link = shadowOf(host).getNextStartedActivity();
        assertEquals(LinkActivity.class.getName(), link.getComponent().getClassName());
        LinkActivity web = Robolectric.buildActivity(LinkActivity.class, link).setup().get();
        // The shadow WebView records the last URL it loaded, which is the server's page 3001.
        assertEquals(rule.server.getAddress() + "/v2/page/3001",
                shadowOf((android.webkit.WebView) web.findViewById(R.id.link_webview)).getLastLoadedUrl());
    }

    @Test
    public void anItemsImageLoadsFromTheServer() {
        RecyclerViewWithHeaderFooter list = showMenu(1, 20);
        await(() -> fragment.adapter.getItemCount() == 8);
        ImageView thumb = row(list, 1).itemView.findViewById(R.id.news_item_right_pic);

        // The image loads asynchronously, so the test waits until the view holds a BitmapDrawable.
        // The bitmap decoded from red.png is 64 pixels wide.
        await(() -> thumb.getDrawable() instanceof BitmapDrawable);
        assertEquals(64, ((BitmapDrawable) thumb.getDrawable()).getBitmap().getWidth());
        assertTrue(fragment.adapter.getItem(0).getThumb().endsWith("/v2/img/red.png"));
    }
}
