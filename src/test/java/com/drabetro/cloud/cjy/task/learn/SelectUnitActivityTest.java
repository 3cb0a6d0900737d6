package com.drabetro.cloud.cjy.task.learn;

import static cmsserver.ServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnolor.cj_yun.R;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.entities.AccountEntity;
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
        EventBus.getDefault().unregister(events);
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

    private static SelectUnitActivity open() {
        SelectUnitActivity screen = Robolectric.buildActivity(SelectUnitActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SelectUnitActivity.class)).setup().get();
        await(() -> list(screen).getAdapter().getItemCount() == 5);
        return screen;
    }

    private static RecyclerView list(SelectUnitActivity screen) {
        return screen.findViewById(R.id.recyclerView);
    }

    private static View row(SelectUnitActivity screen, int position) {
        RecyclerView list = list(screen);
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
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static boolean checked(SelectUnitActivity screen, int position) {
        return row(screen, position).findViewById(androidx.core.R.id.icon).getVisibility() == View.VISIBLE;
    }

    @Test
    public void filtersByTheTypedWordAndJoinsTheChosenUnit() {
        SelectUnitActivity screen = open();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.searchView).getVisibility());
        assertFalse(screen.findViewById(R.id.confirmBtn).isEnabled());

        search(screen, "融媒体");
        assertEquals(Arrays.asList("市融媒体中心", "江汉区融媒体中心"), shown(screen));
        row(screen, 1).performClick();
        assertTrue(checked(screen, 1));
        screen.findViewById(R.id.confirmBtn).performClick();

        await(screen::isFinishing);
        assertEquals("u05", events.units.get(0).getId());
        assertEquals("江汉区融媒体中心", AccountUtils.getAccountUnit(app));
        SelectUnitActivity again = open();
        assertTrue(checked(again, 4));
        assertFalse(checked(again, 1));
    }

    @Test
    public void aChoiceHiddenByTheFilterGivesWayToTheRowTappedInTheFilteredList() {
        SelectUnitActivity screen = open();
        row(screen, 3).performClick();
        search(screen, "融媒体");
        row(screen, 0).performClick();
        screen.findViewById(R.id.searchView).findViewById(R.id.cancelView).performClick();

        assertEquals(Arrays.asList(false, true, false, false, false),
                Arrays.asList(checked(screen, 0), checked(screen, 1), checked(screen, 2), checked(screen, 3), checked(screen, 4)));
        screen.findViewById(R.id.confirmBtn).performClick();
        await(screen::isFinishing);
        assertEquals("u02", events.units.get(0).getId());
    }
}
