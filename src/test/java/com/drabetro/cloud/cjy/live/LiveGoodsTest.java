/*
 * Opens the goods dialog of live 9001 and checks three things: its title comes from the intent,
 * its list grows from 20 to 25 items on load-more, and clicking an item starts a LinkActivity with
 * that item's title and link.
 */
package com.drabetro.cloud.cjy.live;

import static cmsserver.ServerRule.await;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnolor.cj_yun.R;
import com.drabetro.cloud.activities.LinkActivity;
import com.drabetro.cloud.cjy.live.adapter.GoodsAdapter;
import com.drabetro.cloud.cjy.live.fragment.LiveShoppingVerticalGoodsFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

import cmsserver.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class LiveGoodsTest {

    @Rule
    public ServerRule rule = new ServerRule();

    @Test
    public void listsGoodsPagesAndOpensOne() {
        LiveGoodsDialogActivity goods = LiveRooms.open(LiveGoodsDialogActivity.class, LiveRooms.item(LiveRooms.LIVE), "Goods");
        RecyclerView list = goods.findViewById(R.id.recyclerView);
        GoodsAdapter adapter = (GoodsAdapter) list.getAdapter();
        // The first page holds 20 goods, and the second page adds five more.
        await(() -> adapter.getDataSize() == 20);
        assertEquals("Goods", ((TextView) goods.findViewById(R.id.titleTV)).getText().toString());

        LiveShoppingVerticalGoodsFragment fragment =
                (LiveShoppingVerticalGoodsFragment) goods.getSupportFragmentManager().findFragmentById(R.id.container);
        fragment.onLoadMore(goods.findViewById(R.id.smartRefreshView));
        await(() -> adapter.getDataSize() == 25);

        // Position 21 lies in the second page, so this also shows that loaded-later items open;
        // the started intent carries their title and url extras.
        fragment.onItemClick(21, null);
        Intent opened = shadowOf(goods).getNextStartedActivity();
        assertEquals(LinkActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Tea box 21", opened.getStringExtra("title"));
        assertEquals("https://m-api.newsapp.example/v2/page/goods21.html", opened.getStringExtra("url"));
    }
}
