/*
 * Searches the news search screen for a word through the keyboard's search action and waits for
 * exactly one result from the server. It then searches with only spaces and checks that the prompt
 * toast appears while the earlier result stays listed.
 */
package com.drabetro.cloud.activities;

import static cmsserver.ServerRule.await;
import static org.junit.Assert.assertEquals;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.calnolor.cj_yun.R;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cmsserver.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class FiveSearchNewsActivityTest {

    @Rule
    public ServerRule rule = new ServerRule();

    @Test
    public void findsItemsByWordAndRefusesAnEmptySearch() {
        FiveSearchNewsActivity search = Robolectric.buildActivity(FiveSearchNewsActivity.class).setup().get();
        EditText box = search.findViewById(R.id.searchETView);
        PullToRefreshRecyclerView results = search.findViewById(R.id.search_result_list);

        box.setText("绿道");
        // The search action on the box starts the search, as the keyboard's search key would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> results.getRefreshableView().getAdapter().getItemCount() == 1);

        // Spaces alone count as an empty search, so no new search replaces the list and the count,
        // checked at once, stays 1.
        box.setText("  ");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(search.getString(R.string.input_search_content), ShadowToast.getTextOfLatestToast());
        assertEquals(1, results.getRefreshableView().getAdapter().getItemCount());
    }
}
