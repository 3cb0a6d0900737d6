/*
 * Checks the database the provider opens under the name androidinject_db. A fresh install must
 * reach version 29 with every listed table and the key columns. A file left at version 9, holding
 * two early tables and one row, must be brought to the same shape without losing that row. The
 * helpers read table and column names back from SQLite's own catalog.
 */
package app.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class DbProviderTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Runs a query and collects its first column into a set, so order and repeats don't matter to
     * the checks; the try closes the cursor when reading ends or fails.
     */
    private static Set<String> names(SQLiteDatabase db, String sql) {
        Set<String> names = new HashSet<>();
        try (Cursor cursor = db.rawQuery(sql, null)) {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(0));
            }
        }
        return names;
    }

    private static Set<String> columns(SQLiteDatabase db, String table) {
        return names(db, "SELECT name FROM pragma_table_info('" + table + "')");
    }

    private static Set<String> tables(SQLiteDatabase db) {
        return names(db, "SELECT name FROM sqlite_master WHERE type = 'table'");
    }

    @Test
    public void newInstallCreatesEveryTable() {
        // Opening for writing is what makes the helper create the file and its tables; nothing
        // exists before this call.
        SQLiteDatabase db = new DbProvider<Object>(context).getDbHelper().getWritableDatabase();

        assertEquals(29, db.getVersion());
        assertTrue(context.getDatabasePath("androidinject_db").exists());
        assertTrue(tables(db).containsAll(Arrays.asList("collects", "menuchilds", "newsReadedTable",
                "platformpraise", "zans", "request_caches", "likeinfos", "newitemlike",
                "playletPlayHistory", "newitemshare")));
        assertTrue(columns(db, "collects").containsAll(Arrays.asList("siteid", "poster_id", "audio_url", "video")));
        assertTrue(columns(db, "newitemlike").contains("digg"));
    }

    @Test
    public void upgradeFromVersionNineBringsOldTablesToTheNewShape() {
        // The version-9 file is built by hand under the same name the provider uses, so the later
        // open finds an older database rather than none.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("androidinject_db"), null);
        old.execSQL("create table collects(collectid INTEGER PRIMARY KEY AUTOINCREMENT, contentid int, title varchar)");
        old.execSQL("create table menuchilds(menuchildsid INTEGER PRIMARY KEY AUTOINCREMENT, menuid int)");
        old.execSQL("insert into collects(contentid, title) values(7, 'kept')");
        // A stored version of 9, below 29, sends the helper's open down the upgrade path instead
        // of the create path.
        old.setVersion(9);
        old.close();

        SQLiteDatabase db = new DbProvider<Object>(context).getDbHelper().getWritableDatabase();

        assertEquals(29, db.getVersion());
        assertTrue(columns(db, "collects").containsAll(Arrays.asList("siteid", "type", "created",
                "poster_id", "source", "live_stat", "thumb_ratio", "audio_url", "video")));
        assertTrue(columns(db, "menuchilds").containsAll(Arrays.asList("sharesiteid", "siteid", "waterfall")));
        assertTrue(columns(db, "newitemlike").contains("digg"));
        assertTrue(tables(db).containsAll(Arrays.asList("platformpraise", "zans", "request_caches",
                "likeinfos", "playletPlayHistory", "newitemshare")));
        try (Cursor cursor = db.rawQuery("select title from collects where contentid = ?", new String[]{"7"})) {
            assertTrue(cursor.moveToFirst());
            assertEquals("kept", cursor.getString(0));
        }
    }
}
