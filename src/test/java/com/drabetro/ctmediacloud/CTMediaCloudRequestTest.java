/*
 * Checks that CTMediaCloudRequest turns server answers into the app's entities, with Robolectric
 * supplying the Android Context the subscribers need and ServerRule supplying the server. Each
 * request gets its own Answer as subscriber, and the test then blocks in Answer.await until
 * onSuccess or onFailure has run before asserting on the kept data or error. The first four tests
 * send all their requests before awaiting any, so those requests are in flight together.
 */
package com.drabetro.ctmediacloud;

import static cmsserver.ServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.drabetro.cloud.entities.MenuListEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.entities.NewsItemEntity;
import com.drabetro.cloud.entities.SplashMenuEntity;
import com.drabetro.cloud.entities.SplashStartEntity;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cmsserver.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class CTMediaCloudRequestTest {

    @Rule
    public ServerRule rule = new ServerRule();

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * One instance from getInstance carries every request here, including the one sent after the
     * server is stopped.
     */
    private final CTMediaCloudRequest request = CTMediaCloudRequest.getInstance();

    /** Keeps the one answer a request gets. */
    static class Answer<T> extends CmsSubscriber<T> {
        /**
         * Stays null on failure, just as error stays null on success, so a test can check which
         * callback ran.
         */
        T data;
        String error;
        boolean done;

        Answer(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(T data) {
            this.data = data;
            // Set after data, so once await returns the field for the outcome is already filled.
            done = true;
        }

        @Override
        public void onFailure(String error) {
            this.error = error;
            done = true;
        }

        /**
         * Returns itself so a call can chain straight to the data, as in first.await().data.
         */
        Answer<T> await() {
            ServerRule.await(() -> done);
            return this;
        }
    }

    @Test
    public void startConfigAndMenusComeBackAsTheirEntities() {
        Answer<SplashStartEntity> startAnswer = new Answer<>(context);
        request.requestSplashStart(SplashStartEntity.class, startAnswer);
        Answer<SplashMenuEntity> menus = new Answer<>(context);
        request.requestSplashMenu(SplashMenuEntity.class, menus);

        SplashStartEntity.Launch.Ad ad = startAnswer.await().data.getLaunch().getAd().get(0);
        assertEquals(1008, ad.getContentid());
        assertTrue(ad.isHas_ident());
        assertEquals(8, menus.await().data.getMenu().size());
        assertEquals("video", menus.data.getMenu().get(2).getType());
    }

    @Test
    public void newsListPagesThroughOneMenuWithItsSlideOnTheFirstPage() {
        Answer<MenuListEntity> first = new Answer<>(context);
        request.requestMenuNewsList("1", "0", 1, 5, MenuListEntity.class, first);
        Answer<MenuListEntity> second = new Answer<>(context);
        request.requestMenuNewsList("1", "0", 2, 5, MenuListEntity.class, second);

        NewsItemEntity page = first.await().data.getList();
        assertEquals(5, page.getLists().size());
        // Eight items at five a page: page 2 starts at (2-1)*5 = 5, which leaves 3 items and no
        // next page.
        assertEquals(8, page.getTotal());
        assertTrue(page.isNextpage());
        assertEquals(2, first.data.getSlide().getLists().size());
        assertEquals(3, second.await().data.getList().getLists().size());
        assertFalse(second.data.getList().isNextpage());
        // Only the first page carries the slide, so page 2 must come back without one.
        assertNull(second.data.getSlide());
    }

    @Test
    public void detailIsFoundByIdAndAnUnknownIdIsRefused() {
        Answer<NewsDetailEntity> found = new Answer<>(context);
        request.requestNewsDetail("1003", NewsDetailEntity.class, found);
        Answer<NewsDetailEntity> missing = new Answer<>(context);
        request.requestNewsDetail("999", NewsDetailEntity.class, missing);

        assertEquals("江城地铁新线进入试运行", found.await().data.getTitle());
        assertTrue(found.data.getContent().startsWith("<p>"));
        // A refused id reaches onFailure with the server's message, and data is never set.
        assertEquals("no such content: 999", missing.await().error);
        assertNull(missing.data);
    }

    @Test
    public void searchFindsTitlesAndSummaries() {
        Answer<NewsItemEntity> answer = new Answer<>(context);
        request.requestSearch("绿道", 1, 10, NewsItemEntity.class, answer);

        NewItem item = answer.await().data.getLists().get(0);
        assertEquals(1, answer.data.getTotal());
        assertEquals("1002", item.getContentid());
    }

    @Test
    public void aCancelledRequestAnswersNothingAndAnUnreachableServerReachesOnFailure() {
        Answer<NewsDetailEntity> cancelled = new Answer<>(context);
        // The cancel is made on the returned value at once, before any answer can come back.
        request.requestNewsDetail("1003", NewsDetailEntity.class, cancelled).cancelRequests();
        Answer<NewsDetailEntity> answered = new Answer<>(context);
        request.requestNewsDetail("1003", NewsDetailEntity.class, answered);
        // The same detail request sent after the cancelled one is awaited here, so by the final
        // check the cancelled one has had time to answer.
        answered.await();
        // Stopped only after the answered request is done, so only the next request meets a server
        // that is gone.
        rule.server.stop();
        Answer<NewsDetailEntity> failed = new Answer<>(context);
        request.requestNewsDetail("1003", NewsDetailEntity.class, failed);

        assertTrue(failed.await().error != null);
        // Checked last, after both later requests have finished.
        assertFalse(cancelled.done);
    }
}
