package common.data.db.base;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DbTableUtils {

    /**
     * Runs the create statement only when no table of that name exists yet.
     */
    public static void createTable(SQLiteDatabase db, String createSql, String tableName) {
        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{tableName});
        try {
            if (!cursor.moveToFirst()) {
                db.execSQL(createSql);
            }
        } finally {
            cursor.close();
        }
    }
}
