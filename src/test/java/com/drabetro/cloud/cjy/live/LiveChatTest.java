/*
 * Drives a live room's comment dialog against the rule's server, whose live 9001 holds 13
 * comments. openChat must run first in each test. It opens the dialog through LiveRooms, keeps the
 * activity and its CommentAdapter in fields, and waits for the first page. Writing and replying go
 * through LiveReplyCommentActivity, opened from the intent the dialog starts. Results are then
 * read back from the adapter or from the server's comment list.
 */
package com.drabetro.cloud.cjy.live;

import static cmsserver.ServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calnolor.cj_yun.R;
import com.drabetro.cloud.activities.Member;
import com.drabetro.cloud.cjy.live.adapter.CommentAdapter;
import com.drabetro.cloud.cjy.live.entity.LiveComment;
import com.drabetro.cloud.cjy.live.fragment.LiveShoppingVerticalChatFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cmsserver.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class LiveChatTest {

    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * Set by openChat and shared by the helpers, so each is null until openChat runs.
     */
    private LiveCommentDialogActivity chat;
    private CommentAdapter comments;

    private void openChat() {
        chat = LiveRooms.open(LiveCommentDialogActivity.class, LiveRooms.item(LiveRooms.LIVE), "Chat");
        comments = (CommentAdapter) ((RecyclerView) chat.findViewById(R.id.recyclerView)).getAdapter();
        // The first page arrives asynchronously, and every later check of positions needs it
        // loaded.
        await(() -> comments.getDataSize() > 0);
    }

    private LiveComment comment(int position) {
        return (LiveComment) comments.getItem(position);
    }

    private LiveShoppingVerticalChatFragment fragment() {
        // The chat fragment in R.id.container owns the load-more and item-click handlers that the
        // tests call directly.
        return (LiveShoppingVerticalChatFragment) chat.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Sets the text and presses send, the same path a user's tap takes.
     */
    private static void send(LiveReplyCommentActivity box, String text) {
        ((EditText) box.findViewById(R.id.commentEdit)).setText(text);
        box.findViewById(R.id.reply_send).performClick();
    }

    @Test
    public void listsCommentsPagesByTimeAndFlipsOrder() {
        openChat();
        // Eleven of the thirteen comments come in the first page, while the count label shows the
        // server total of 13.
        assertEquals(11, comments.getDataSize());
        assertEquals("c0", comment(0).getId());
        assertEquals("c1", comment(1).getId());
        assertEquals("13条评论", ((TextView) chat.findViewById(R.id.numView)).getText().toString());

        // Calling onLoadMore directly fetches the next page, which adds the last two comments.
        fragment().onLoadMore(chat.findViewById(R.id.smartRefreshView));
        await(() -> comments.getDataSize() == 13);
        assertEquals("c12", comment(12).getId());

        // With all 13 loaded, flipping the order keeps c0 at position 0 and reverses c1 to c12, so
        // c12 moves to 1 and c1 to 12.
        chat.findViewById(R.id.orderView).performClick();
        assertEquals("c0", comment(0).getId());
        assertEquals("c12", comment(1).getId());
        assertEquals("c1", comment(12).getId());
    }

    @Test
    public void aWrittenCommentOrReplyReachesTheStandInAndShows() {
        Member.signIn(rule, "13800000023");
        openChat();
        // The order is flipped first so that the newly sent comment lands at position 1, where it
        // is checked.
        chat.findViewById(R.id.orderView).performClick();
        chat.findViewById(R.id.writeCommentView).performClick();
        LiveReplyCommentActivity box = LiveRooms.openStarted(chat, LiveReplyCommentActivity.class);
        send(box, "How much is the tea?");
        await(box::isFinishing);
        await(() -> "How much is the tea?".equals(comment(1).getContent()));
        // The author's name is the signed-in phone number with its middle four digits masked.
        assertEquals("138****0023", comment(1).getName());

        // Position 3 holds the comment by Viewer 11, so the reply box's hint names that author.
        fragment().onItemClick(3, null);
        LiveReplyCommentActivity reply = LiveRooms.openStarted(chat, LiveReplyCommentActivity.class);
        assertEquals("回复 Viewer 11", ((EditText) reply.findViewById(R.id.commentEdit)).getHint().toString());
        send(reply, "Agreed");
        await(reply::isFinishing);
        // Order 1 puts the latest comment first at the server, so the reply is item 0 and carries
        // the author of the comment it answers.
        JSONArray shown = Member.post(rule, "/v2/live/comment/list", "contentid", LiveRooms.LIVE, "order", "1")
                .getJSONArray("lists");
        JSONObject last = shown.getJSONObject(0);
        assertEquals("Agreed", last.getString("content"));
        assertEquals("Viewer 11", last.getJSONObject("replied").getString("name"));
    }

    @Test
    public void aSensitiveWordIsRefused() {
        Member.signIn(rule, "13800000024");
        openChat();
        chat.findViewById(R.id.writeCommentView).performClick();
        LiveReplyCommentActivity box = LiveRooms.openStarted(chat, LiveReplyCommentActivity.class);
        send(box, "a badword here");
        await(box::isFinishing);
        assertTrue(ShadowToast.showedToast("提交成功，内容含敏感词，待审核"));
        // The total staying at 13 shows the flagged comment is not counted, and the loop checks
        // that no listed content contains the word.
        assertEquals(13, Member.post(rule, "/v2/live/comment/list", "contentid", LiveRooms.LIVE).getIntValue("total"));
        for (Object o : Member.post(rule, "/v2/live/comment/list", "contentid", LiveRooms.LIVE, "order", "1").getJSONArray("lists")) {
            assertFalse(((JSONObject) o).getString("content").contains("badword"));
        }
    }

    @Test
    public void anEmptyOrOverlongCommentIsNotSent() {
        Member.signIn(rule, "13800000025");
        openChat();
        chat.findViewById(R.id.writeCommentView).performClick();
        LiveReplyCommentActivity box = LiveRooms.openStarted(chat, LiveReplyCommentActivity.class);
        send(box, "");
        assertEquals("请先写评论", ShadowToast.getTextOfLatestToast());
        // Builds 801 copies of 'x', one over the 800-character limit the toast names.
        send(box, new String(new char[801]).replace('\0', 'x'));
        assertEquals("评论不能超过800字", ShadowToast.getTextOfLatestToast());
        // Neither refused send finishes the box, and the server's total stays unchanged.
        assertFalse(box.isFinishing());
        assertEquals(13, Member.post(rule, "/v2/live/comment/list", "contentid", LiveRooms.LIVE).getIntValue("total"));
    }

}
