/*
 * Drives the AI helper screen against the local CMS server. It opens the screen, waits for the
 * welcome and index content and three guide entries, then asks three questions through the text
 * box and send button, checking the entries the chat adapter gains. Each exchange adds three
 * entries: the question, an answer with news items, and one with activities. ask waits until the
 * adapter grows and its newest entry has an activity list, which marks the answer complete. The
 * deep-think flag in AppData is shared state, so it is set false at the start and reset at the
 * end.
 */
package com.drabetro.cloud.activities;

import static cmsserver.ServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnolor.cj_yun.R;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.entities.AIHelperAnswerEntity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ui.common.adapter.AIChatAdapter;
import cmsserver.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class AIHelperActivityTest {

    @Rule
    public ServerRule rule = new ServerRule();

    private AIHelperActivity screen;
    private AIChatAdapter chat;

    /** Asks once the last answer has been read to its end (a send before that is dropped). */
    private void ask(String question) {
        // The send is retried on every poll while the count is unchanged, since a send made while
        // the previous answer is still being read out is dropped.
        int entries = chat.getItemCount();
        await(() -> {
            if (chat.getItemCount() == entries) {
                ((EditText) screen.findViewById(R.id.edt_ai_msg)).setText(question);
                screen.findViewById(R.id.iv_send).performClick();
            }
            return chat.getItemCount() > entries;
        });
        // A non-null activity list on the newest entry marks the exchange as finished.
        await(() -> chat.getItem(chat.getItemCount() - 1).getHuoDongList() != null);
    }

    private static boolean shows(View view, String text) {
        // isShown requires the view and all its ancestors to be visible, so text that has been
        // hidden does not count.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void showsItsIndexAnswersTwoQuestionsWithItemsAndActivitiesAndThinksDeepWhenSwitched() {
        AppData.getInstance().setAIDeepThink(false);
        screen = Robolectric.buildActivity(AIHelperActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AIHelperActivity.class)).setup().get();
        View root = screen.getWindow().getDecorView();
        PullToRefreshRecyclerView list = screen.findViewById(R.id.pull_refresh);
        chat = (AIChatAdapter) list.getRefreshableView().getInnerAdapter();
        await(() -> shows(root, "我是江城小助手"));
        assertTrue(shows(root, "地铁新线"));
        RecyclerView guides = screen.findViewById(R.id.recycler_apps);
        assertEquals(3, guides.getAdapter().getItemCount());
        assertTrue(shows(guides, "深度思考") && shows(guides, "樱花"));

        ask("城市书房");
        // Three entries per exchange: 0 the question, 1 the answer with news, 2 the activities;
        // the second question brings the count to 6.
        assertEquals(3, chat.getItemCount());
        AIHelperAnswerEntity answer = chat.getItem(1);
        assertFalse(chat.getItem(0).isThinking());
        assertEquals("关于“城市书房”，为您找到2条相关新闻和1个相关活动。", answer.getCommonQAResult());
        assertNull(answer.getCommonQAReasonContent());
        assertEquals("1008", answer.getNewItemList().get(0).getContentid());
        assertEquals("城市书房读书会", chat.getItem(2).getHuoDongList().get(0).getTitle());
        await(() -> shows(root, "为您找到2条相关新闻") && shows(root, "城市书房夜间开放") && shows(root, "城市书房读书会"));
        // The index content shown at start is gone once the first answer appears.
        assertFalse(shows(root, "地铁新线"));

        ask("骑行绿道");
        assertEquals(6, chat.getItemCount());
        assertEquals("汉江沿岸新增三条骑行绿道", chat.getItem(4).getNewItemList().get(0).getTitle());
        assertEquals("江滩半程马拉松", chat.getItem(5).getHuoDongList().get(0).getTitle());

        // The first guide is the deep-think switch; the tap flips the AppData flag at once, while
        // its selected state appears only after the looper runs.
        guides.getChildAt(0).performClick();
        assertTrue(AppData.getInstance().isAIDeepThink());
        await(() -> guides.getChildAt(0).isSelected());
        ask("樱花");
        // Entry 7 is the answer to the third question (6 is the question); in deep mode it carries
        // reasoning text, which was null in normal mode.
        assertEquals("先找出问题里的词：樱花，再到新闻和活动里查找。", chat.getItem(7).getCommonQAReasonContent());
        assertTrue(chat.getItem(7).getCommonQAResult().startsWith("关于“樱花”"));
        AppData.getInstance().setAIDeepThink(false);
    }
}
