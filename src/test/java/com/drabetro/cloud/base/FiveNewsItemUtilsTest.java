/*
 * Checks that the home tab tagged "tab5", fed by the items with menuid "6" in
 * stubs/cmsserver/content.json, renders every module style. The expected content is read straight
 * from that JSON. openStyles scrolls the list until enough pages are loaded, and row() binds one
 * position into a new view holder and lays it out 1080 px wide. Tree walkers then collect the
 * visible texts and count the visible pictures. The tests check that each row shows some text of
 * its item or only pictures, that tapping an inner title opens a screen with that title, and that
 * the blood row switches its panel.
 */
package com.drabetro.cloud.base;

import static cmsserver.ServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calnolor.cj_yun.R;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.drabetro.cloud.activities.HomeAppFiveActivity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.fragments.BaseListFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import cmsserver.ServerRule;

/**
 * The "样式" menu of the stand-in holds a row of every module style.
 */
@RunWith(RobolectricTestRunner.class)
public class FiveNewsItemUtilsTest {

    @Rule
    public ServerRule rule = new ServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Reads the JSON from the working directory and keeps the items whose menuid is the string
     * "6", in file order; the tests assume the list shows them in that same order.
     */
    private static List<JSONObject> styleItems() throws Exception {
        JSONObject content = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/cmsserver/content.json")),
                StandardCharsets.UTF_8));
        List<JSONObject> items = new ArrayList<>();
        for (Object o : content.getJSONArray("news")) {
            if ("6".equals(((JSONObject) o).getString("menuid"))) {
                items.add((JSONObject) o);
            }
        }
        return items;
    }

    /** The styles tab of the home, its list loaded page by page to the end. */
    private RecyclerView openStyles(int count) {
        HomeAppFiveActivity home = Robolectric.buildActivity(HomeAppFiveActivity.class).setup().get();
        ViewGroup tabs = home.findViewById(R.id.bottomTabView);
        await(() -> tabs.getChildCount() == 8);
        tabs.getChildAt(5).performClick();
        home.getSupportFragmentManager().executePendingTransactions();
        BaseListFragment styles = (BaseListFragment) home.getSupportFragmentManager().findFragmentByTag("tab5");
        RecyclerView list = ((PullToRefreshRecyclerView) styles.getView().findViewById(R.id.pull_refresh_list)).getRefreshableView();
        await(() -> list.getAdapter().getItemCount() > 0);
        while (list.getAdapter().getItemCount() < count) {
            int before = list.getAdapter().getItemCount();
            list.scrollToPosition(before - 1);
            shadowOf(Looper.getMainLooper()).idle();
            await(() -> list.getAdapter().getItemCount() > before);
        }
        return list;
    }

    /**
     * The unchecked cast gives the wildcard adapter a holder type, so createViewHolder and
     * bindViewHolder can be called on it directly.
     */
    @SuppressWarnings("unchecked")
    private static View row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        // Binds into a holder the list itself does not own, so any position can be rendered
        // without scrolling to it.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        View view = holder.itemView;
        // Exactly 1080 wide with unbounded height, so the row takes its natural height.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
        // Runs the work that binding posted to the main looper, then measures and lays out again
        // so the row reflects it.
        shadowOf(Looper.getMainLooper()).idle();
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
        return view;
    }

    /**
     * Collects TextViews depth-first in view order. Only each view's own visibility is checked, so
     * a visible TextView inside a hidden parent is still collected.
     */
    private static void texts(View view, List<TextView> into) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            into.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    /**
     * Counts visible ImageViews with a width above zero. Width is set only by layout, so this
     * relies on row() having laid the view out.
     */
    private static int images(View view) {
        int count = view instanceof ImageView && view.getVisibility() == View.VISIBLE && view.getWidth() > 0 ? 1 : 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                count += images(((ViewGroup) view).getChildAt(i));
            }
        }
        return count;
    }

    /** The texts of the item and of what it holds, at any depth. */
    private static void titles(Object json, Set<String> into) {
        if (json instanceof String && !((String) json).startsWith("http")) {
            into.add((String) json);
        } else if (json instanceof JSONObject) {
            for (Object value : ((JSONObject) json).values()) {
                titles(value, into);
            }
        } else if (json instanceof JSONArray) {
            for (Object value : (JSONArray) json) {
                titles(value, into);
            }
        }
    }

    /** The titles of the items that a row holds, innermost ones (pages, not tabs). */
    private static void innerTitles(Object json, Set<String> into) {
        if (json instanceof JSONArray) {
            for (Object value : (JSONArray) json) {
                innerTitles(value, into);
            }
        } else if (json instanceof JSONObject) {
            boolean leaf = true;
            for (String key : new String[]{"contents", "lists", "items"}) {
                leaf &= !((JSONObject) json).containsKey(key);
                // A missing key gives null, which matches neither branch, so it adds nothing.
                innerTitles(((JSONObject) json).get(key), into);
            }
            if (leaf && ((JSONObject) json).containsKey("title")) {
                into.add(((JSONObject) json).getString("title"));
            }
        }
    }

    @Test
    public void aListOfEveryModuleStyleShowsEachRowWithItsItems() throws Exception {
        List<JSONObject> items = styleItems();
        RecyclerView list = openStyles(items.size());
        // The list must hold exactly as many rows as the file has items with menuid "6".
        assertEquals(items.size(), list.getAdapter().getItemCount());
        List<String> failed = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            Set<String> expected = new HashSet<>();
            titles(items.get(i), expected);
            View row = row(list, i);
            List<TextView> shown = new ArrayList<>();
            texts(row, shown);
            // A row of pictures alone shows them.
            boolean found = shown.isEmpty() && images(row) > 0;
            for (TextView text : shown) {
                // Any one visible text found among the item's strings is enough for the row.
                found |= expected.contains(text.getText().toString());
            }
            // Items with a null or empty title are not required to show a match.
            if (!found && items.get(i).getString("title") != null && !items.get(i).getString("title").isEmpty()) {
                failed.add(items.get(i).getString("contentid") + " " + items.get(i).getString("appstyle"));
            }
        }
        // Comparing against an empty list makes a failure print every failing content id with its
        // style at once.
        assertEquals(new ArrayList<String>(), failed);
    }

    @Test
    public void tappingAnItemOfARowOpensItsPage() throws Exception {
        List<JSONObject> items = styleItems();
        RecyclerView list = openStyles(items.size());
        List<String> failed = new ArrayList<>();
        int tapped = 0;
        for (int i = 0; i < items.size(); i++) {
            // Insertion order is kept, and the check below never replaces a match. So the first
            // inner title, in JSON order, that the row shows is the one tapped.
            Set<String> inner = new java.util.LinkedHashSet<>();
            for (String key : new String[]{"contents", "lists", "items"}) {
                innerTitles(items.get(i).get(key), inner);
            }
            View row = row(list, i);
            List<TextView> shown = new ArrayList<>();
            texts(row, shown);
            TextView target = null;
            for (String title : inner) {
                for (TextView text : shown) {
                    if (target == null && title.equals(text.getText().toString())) {
                        target = text;
                    }
                }
            }
            // Rows that show none of their inner titles are skipped and not counted in tapped.
            if (target == null) {
                continue;
            }
            View tap = target;
            // Climbs from the text to the first ancestor that has a click listener or sits
            // directly in an AdapterView. It stops at the row itself.
            while (tap != row && !tap.hasOnClickListeners() && !(tap.getParent() instanceof AdapterView)) {
                tap = (View) tap.getParent();
            }
            // Clears earlier starts, so the intent read below can only come from this tap.
            shadowOf(app).clearNextStartedActivities();
            tapped++;
            try {
                if (tap.getParent() instanceof AdapterView) {
                    AdapterView<?> grid = (AdapterView<?>) tap.getParent();
                    // A grid or list item has no click listener of its own; its tap goes through
                    // the AdapterView's item click with the item's position.
                    grid.performItemClick(tap, grid.getPositionForView(tap), 0);
                } else {
                    tap.performClick();
                }
            } catch (RuntimeException e) {
                failed.add(items.get(i).getString("contentid") + " " + e);
                continue;
            }
            shadowOf(Looper.getMainLooper()).idle();
            Intent opened = shadowOf(app).getNextStartedActivity();
            // The opened title comes from the "newItem" extra when present, otherwise from a
            // "title" string extra, and is null when nothing started.
            String title = opened == null ? null : opened.hasExtra("newItem")
                    ? ((NewItem) opened.getSerializableExtra("newItem")).getTitle() : opened.getStringExtra("title");
            if (!target.getText().toString().equals(title)) {
                failed.add(items.get(i).getString("contentid") + " " + items.get(i).getString("appstyle") + " -> " + title);
            }
        }
        assertEquals(new ArrayList<String>(), failed);
        // Exactly 29 rows must have had a shown inner title to tap.
        assertEquals(29, tapped);
    }

    @Test
    public void aBloodTabShowsTheRowsOfItsOwnEntriesOnly() throws Exception {
        List<JSONObject> items = styleItems();
        int position = 0;
        while (!"publicbloods".equals(items.get(position).getString("appstyle"))) {
            position++;
        }
        // Loads only as far as the blood row, which needs position + 1 rows.
        View row = row(openStyles(position + 1), position);
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_status_two).getVisibility());

        // Tapping the platelet tab changes the first entry to "O型" and hides the second status
        // panel.
        row.findViewById(R.id.tv_platelet).performClick();
        assertEquals("O型", ((TextView) row.findViewById(R.id.tv_blood_item_one)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.ll_status_two).getVisibility());
    }
}
