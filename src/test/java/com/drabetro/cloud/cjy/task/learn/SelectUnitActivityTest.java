/*
 * Tests SelectUnitActivity, the screen where a member picks a unit, against the stub server.
 * Before each test a member signs in and an Events object is registered on EventBus to collect
 * Unit events. Afterwards it is unregistered and the Me page is torn down if it was built. Helpers
 * open the screen once all five units have loaded, lay out rows to read names or check marks, and
 * search by firing the IME search action. The first test reaches the screen from MineActivity,
 * filters, changes the choice and confirms. The second checks that a choice hidden by the filter
 * gives way to the row tapped in the filtered list.
 */
package com.drabetro.cloud.cjy.task.learn;

import static cmsserver.ServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnolor.cj_yun.R;
import com.drabetro.cloud.activities.MineActivity;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.entities.SplashStartEntity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cmsserver.ServerRule;
import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class SelectUnitActivityTest {

    @Rule
    public ServerRule rule = new ServerRule();

    private final Application app = RuntimeEnvironment.getApplication();
    private final Events events = new Events();
    /**
     * Kept in a field so unregister can pause, stop and destroy the Me page after the test.
     */
    private ActivityController<MineActivity> mePage;

    /**
     * EventBus calls public onEvent methods by their parameter type, so every posted Unit is
     * appended here in order.
     */
    public static class Events {
        final List<Unit> units = new ArrayList<>();

        public void onEvent(Unit unit) {
            units.add(unit);
        }
    }

    @Before
    public void signIn() {
        String phone = "13800000021";
        CTMediaCloudRequest.getInstance().sendLoginCode(phone, String.class, new Answer<>());
        await(() -> rule.server.getSentCode(phone) != null);
        Answer<AccountEntity> login = new Answer<>();
        CTMediaCloudRequest.getInstance().requestLogin(phone, rule.server.getSentCode(phone), AccountEntity.class, login);
        await(() -> login.data != null);
        AccountUtils.setAccountEntity(app, login.data);
        EventBus.getDefault().register(events);
    }

    @After
    public void unregister() {
        // The default EventBus is process-wide, so it is unregistered to keep this subscriber from
        // collecting events in later tests.
        EventBus.getDefault().unregister(events);
        if (mePage != null) {
            mePage.pause().stop().destroy();
        }
    }

    private static class Answer<T> extends CmsSubscriber<T> {
        T data;

        Answer() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public void onSuccess(T data) {
            this.data = data;
        }

        @Override
        public void onFailure(String error) {
            throw new AssertionError(error);
        }
    }

    private static SelectUnitActivity open(Intent intent) {
        SelectUnitActivity screen = Robolectric.buildActivity(SelectUnitActivity.class, intent).setup().get();
        // Waits for all five units, so the list is complete before rows are read.
        await(() -> list(screen).getAdapter().getItemCount() == 5);
        return screen;
    }

    private static RecyclerView list(SelectUnitActivity screen) {
        return screen.findViewById(R.id.recyclerView);
    }

    private static View row(SelectUnitActivity screen, int position) {
        RecyclerView list = list(screen);
        // The tall layout gives every row a view holder. Otherwise
        // findViewHolderForAdapterPosition could return null for rows that do not fit.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> shown(SelectUnitActivity screen) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list(screen).getAdapter().getItemCount(); i++) {
            names.add(((TextView) row(screen, i).findViewById(R.id.textView)).getText().toString());
        }
        return names;
    }

    private static void search(SelectUnitActivity screen, String word) {
        EditText box = screen.findViewById(R.id.searchETView);
        box.setText(word);
        // Firing IME_ACTION_SEARCH runs the search the same way the keyboard's search key would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static boolean checked(SelectUnitActivity screen, int position) {
        // A row counts as chosen when its androidx.core icon view is visible.
        return row(screen, position).findViewById(androidx.core.R.id.icon).getVisibility() == View.VISIBLE;
    }

    @Test
    public void filtersByTheTypedWordAndJoinsTheChosenUnitWhichTheMePageShows() {
        Answer<SplashStartEntity> start = new Answer<>();
        // The splash-start config is fetched and stored, and the member joins u02. Both happen
        // before the Me page is built, so it opens with them in place.
        CTMediaCloudRequest.getInstance().requestSplashStart(SplashStartEntity.class, start);
        Answer<String> joined = new Answer<>();
        CTMediaCloudRequest.getInstance().memberUnitJoin(AccountUtils.getMemberId(app), "u02", String.class, joined);
        await(() -> start.data != null && joined.data != null);
        AppData.getInstance().setSplashStartEntity(app, start.data);
        mePage = Robolectric.buildActivity(MineActivity.class, new Intent(app, MineActivity.class)).setup();
        MineActivity me = mePage.get();
        await(() -> me.findViewById(R.id.learnLayout).getVisibility() == View.VISIBLE);
        me.findViewById(R.id.affiliationLayout).performClick();

        // The Me page's affiliation click started the screen, so that recorded intent is used to
        // open it.
        SelectUnitActivity screen = open(shadowOf(me).getNextStartedActivity());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.searchView).getVisibility());
        search(screen, "融媒体");
        // The word matches two of the five units. Row 0, 市融媒体中心, is u02, the unit already joined,
        // so it starts checked.
        assertEquals(Arrays.asList("市融媒体中心", "江汉区融媒体中心"), shown(screen));
        assertTrue(checked(screen, 0));
        // Tapping row 1 moves the check to it and clears row 0, so only one unit is chosen at a
        // time.
        row(screen, 1).performClick();
        assertTrue(checked(screen, 1));
        assertFalse(checked(screen, 0));
        screen.findViewById(R.id.confirmBtn).performClick();

        await(screen::isFinishing);
        // After confirming, the Me page and the stored account unit both show the new unit's name.
        assertEquals("江汉区融媒体中心", ((TextView) me.findViewById(R.id.my_affiliation)).getText().toString());
        assertEquals("江汉区融媒体中心", AccountUtils.getAccountUnit(app));
        // In the reopened, unfiltered list the chosen unit is at position 4, and position 1 is no
        // longer checked.
        SelectUnitActivity again = open(new Intent(app, SelectUnitActivity.class));
        assertTrue(checked(again, 4));
        assertFalse(checked(again, 1));
    }

    @Test
    public void aChoiceHiddenByTheFilterGivesWayToTheRowTappedInTheFilteredList() {
        SelectUnitActivity screen = open(new Intent(app, SelectUnitActivity.class));
        // Confirm stays disabled while no unit is chosen.
        assertFalse(screen.findViewById(R.id.confirmBtn).isEnabled());
        // The test taps full-list row 3, filters, taps filtered row 0 (which is full-list row 1),
        // then cancels the search to get all five rows back.
        row(screen, 3).performClick();
        search(screen, "融媒体");
        row(screen, 0).performClick();
        screen.findViewById(R.id.searchView).findViewById(R.id.cancelView).performClick();

        // Only position 1, the row tapped in the filtered list, is checked. The earlier choice of
        // row 3 has been dropped.
        assertEquals(Arrays.asList(false, true, false, false, false),
                Arrays.asList(checked(screen, 0), checked(screen, 1), checked(screen, 2), checked(screen, 3), checked(screen, 4)));
        screen.findViewById(R.id.confirmBtn).performClick();
        await(screen::isFinishing);
        // Confirming posts the chosen unit, and the first event carries its id, u02.
        assertEquals("u02", events.units.get(0).getId());
    }
}
