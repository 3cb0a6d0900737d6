/*
 * Helpers shared by the live tests. They build the NewItem a live screen reads and launch screens
 * through the full Robolectric lifecycle with real intents.
 */
package com.drabetro.cloud.cjy.live;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.drabetro.cloud.entities.NewItem;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Opens the live screens by their intent, as the manifest declares them, for the stand-in's live.
 */
final class LiveRooms {

    /**
     * Content id of the live room the tests use; some tests add other ids to the server's content.
     */
    static final String LIVE = "9001";

    /**
     * Site 10008 and the title are fixed, and the ended and trailer-less rooms later show "Spring
     * tea live" in their state view.
     */
    static NewItem item(String contentId) {
        NewItem item = new NewItem();
        item.setContentid(contentId);
        item.setSiteid("10008");
        item.setTitle("Spring tea live");
        return item;
    }

    static <T extends Activity> T open(Class<T> screen, NewItem item, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.putExtra("newItem", item);
        intent.putExtra("title", title);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Opens the screen the activity started last. */
    static <T extends Activity> T openStarted(Activity from, Class<T> screen) {
        // Checking the component first makes a wrong screen fail with the name of the class
        // actually started, instead of with a later cast or lifecycle error.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (!intent.getComponent().getClassName().equals(screen.getName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName());
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
