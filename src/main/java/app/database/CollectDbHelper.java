/*
 * Defines the app's local SQLite schema of ten tables (collects, menuchilds, read marks, praise,
 * zans, like, share, request cache and playlet history tables) and migrates older databases up to
 * it. onCreate builds every table from the DDL string fields in one pass, while onUpgrade jumps to
 * the case matching the old version and falls through every later case, so each migration step
 * runs in order from that version to the newest. Each column addition first asks columnExists
 * whether the column is already present and skips the ALTER when it is, so a repeated step does
 * not add a column twice.
 */
package app.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import common.data.db.base.BaseDbHelper;
import common.data.db.base.DbTableUtils;

@NBSInstrumented
public class CollectDbHelper extends BaseDbHelper {

    /**
     * Full DDL for collects on a fresh install. It already carries every column that onUpgrade
     * adds in cases 9, 12 and 18, so a new column needs both an entry here and an ALTER step in
     * onUpgrade to reach both new and existing databases.
     */
    private String createCollectsTable = "create table " + "collects" + "("
            + "collectid" + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "contentid" + " int,"
            + "appid" + " int,"
            + "title" + " varchar,"
            + "summary" + " varchar,"
            + "thumb" + " varchar,"
            + "images" + " varchar,"
            + "url" + " varchar,"
            + "palytime" + " varchar,"
            + "comments int,"
            + "menuID" + " int" + ","
            + "siteid" + " varchar" + ","
            + "type" + " int" + ","
            + "created" + " varchar" + ","
            + "poster_id" + " int" + ","

            + "source" + " varchar" + ","
            + "live_stat" + " int" + ","
            + "live_starttime" + " varchar" + ","
            + "live_is_start" + " int" + ","
            + "video" + " varchar" + ","

            + "thumb_ratio" + " int" + ","
            + "audio_url" + " varchar"

            + ")";

    /**
     * DDL for menuchilds, already including sharesiteid, siteid and waterfall, which cases 23, 24
     * and 25 of onUpgrade add to older databases.
     */
    private String createMenuChildsTable = "create table " + "menuchilds" + "("
            + "menuchildsid" + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "sort" + " int,"
            + "listid" + " int,"
            + "type" + " varchar,"
            + "menuid" + " int,"
            + "parentid" + " int,"
            + "categoryid" + " int,"
            + "sharesiteid" + " varchar," // 分享的站点id字符串
            + "siteid" + " int" + ","
            + "waterfall" + " int"
            + ")";
    private String createNewsReadedTable = "create table newsReadedTable(readid INTEGER PRIMARY KEY AUTOINCREMENT,contentid varchar,readed int)";
    private String createPlatformPraiseTable = "create table platformpraise(newsid INTEGER PRIMARY KEY AUTOINCREMENT, contentid varchar)";
    private String createZansTable = "create table zans(zanid INTEGER PRIMARY KEY AUTOINCREMENT,contentid varchar,url varchar,siteid varchar,poster_id int)";
    private String createRequestCachesTable = "create table request_caches(request_id integer primary key autoincrement, created_date integer, url varchar, content varchar)";
    private String createLikeInfosTable = "create table likeinfos(likeid INTEGER PRIMARY KEY AUTOINCREMENT,appid int,contentid varchar,siteid varchar,isdigg int)";
    /**
     * Same columns as likeinfos plus digg, which case 28 adds to databases where newitemlike was
     * created before that column existed.
     */
    private String createNewItemLikeTable = "create table newitemlike(likeid INTEGER PRIMARY KEY AUTOINCREMENT,appid int,contentid varchar,siteid varchar,isdigg int,digg int)";
    /**
     * albumid is the primary key, so the table holds at most one history row per album.
     */
    private String createPlayletPlayHistoryTable = "create table playletPlayHistory(albumid VARCHAR PRIMARY KEY,number int,recordtime int,memberid varchar)";
    /**
     * The composite key allows one share row per appid and contentid pair; a second insert for the
     * same pair conflicts on the key.
     */
    private String createNewItemShareTable = "create table newitemshare(appid varchar,contentid varchar,shares int,PRIMARY KEY (appid, contentid))";

    /**
     * DbProvider passes the database name and version 29 here, and that version decides which
     * onUpgrade cases run.
     */
    public CollectDbHelper(Context context, String name, int version) {
        super(context, name, version);
    }

    /**
     * 判断表哪个中是否存在某个字段
     *
     * @param db        SQLiteDatabase
     * @param tableName the name of table which need check
     * @param colunm    the name of field which need check
     * @return true means exists
     */
    private boolean columnExists(SQLiteDatabase db, String tableName, String colunm) {
        boolean isExists = false;
        Cursor cursorMenuChild = null;
        try {
            // LIMIT 0 returns no rows, but the cursor still lists the table's column names, so the
            // schema can be checked without reading data.
            String sql = "SELECT * FROM " + tableName + " LIMIT 0";
            // For a non-null db the instanceof test holds, so the query goes through
            // NBSSQLiteInstrumentation; both branches run the same SQL.
            cursorMenuChild = !(db instanceof SQLiteDatabase) ? db.rawQuery(sql,
                    null) : NBSSQLiteInstrumentation.rawQuery(db, sql, null);
            if (null != cursorMenuChild && cursorMenuChild.getColumnIndex(colunm) != -1) {
                isExists = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on both the normal and the failure path, so no cursor is left open after the
            // check.
            if (null != cursorMenuChild && !cursorMenuChild.isClosed()) {
                cursorMenuChild.close();
            }
        }
        return isExists;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        // The base helper's creation runs first; the ten tables below are then created from the
        // DDL fields, already in their newest column layout.
        super.onCreate(db);
        //创建收藏表
        DbTableUtils.createTable(db, createCollectsTable, "collects");
        //创建中间表
        DbTableUtils.createTable(db, createMenuChildsTable, "menuchilds");
        //创建新闻阅读表
        DbTableUtils.createTable(db, createNewsReadedTable, "newsReadedTable");
        //文章赞表
        DbTableUtils.createTable(db, createPlatformPraiseTable, "platformpraise");
        DbTableUtils.createTable(db, createZansTable, "zans");
        //创建request_caches这个表
        DbTableUtils.createTable(db, createRequestCachesTable, "request_caches");
        DbTableUtils.createTable(db, createLikeInfosTable, "likeinfos");
        //单条稿件点赞表
        DbTableUtils.createTable(db, createNewItemLikeTable, "newitemlike");
        DbTableUtils.createTable(db, createPlayletPlayHistoryTable, "playletPlayHistory");
        //单条稿件分享表
        DbTableUtils.createTable(db, createNewItemShareTable, "newitemshare");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // No case has a break, so execution falls from the matching case to the end. For example,
        // oldVersion 22 creates likeinfos, adds sharesiteid, siteid and waterfall to menuchilds,
        // creates newitemlike and playletPlayHistory, adds digg and creates newitemshare. An
        // oldVersion that matches no case label runs no step at all.
        switch (oldVersion) {
            // A database from version 1 passes through every step below as well, not only this
            // table creation.
            case 1:
                DbTableUtils.createTable(db, createNewsReadedTable, "newsReadedTable");
            case 9:    // collects 表添加 siteid 字段

                if (!columnExists(db, "collects", "siteid")) {
                    // Same instanceof dispatch as in columnExists: a non-null db takes the
                    // NBSSQLiteInstrumentation path, and either way the same ALTER statement runs.
                    if (!(db instanceof SQLiteDatabase)) {
                        db.execSQL("ALTER TABLE collects ADD COLUMN siteid varchar");
                    } else {
                        NBSSQLiteInstrumentation.execSQL(db, "ALTER TABLE collects ADD COLUMN siteid varchar");
                    }
                }
            // Reached directly from version 11 and by fall-through from versions 1 and 9.
            case 11:
                // platformpraise 表添加
                DbTableUtils.createTable(db, createPlatformPraiseTable, "platformpraise");
            case 12:
                //收藏表 添加新字段 type,created,poster_id

                if (!columnExists(db, "collects", "type")) {
                    if (!(db instanceof SQLiteDatabase)) {
                        db.execSQL("ALTER TABLE collects ADD COLUMN type int");
                    } else {
                        NBSSQLiteInstrumentation.execSQL(db, "ALTER TABLE collects ADD COLUMN type int");
                    }
                }

                if (!columnExists(db, "collects", "created")) {
                    if (!(db instanceof SQLiteDatabase)) {
                        db.execSQL("ALTER TABLE collects ADD COLUMN created varchar");
                    } else {
                        NBSSQLiteInstrumentation.execSQL(db, "ALTER TABLE collects ADD COLUMN created varchar");
                    }
                }

                if (!columnExists(db, "collects", "poster_id")) {
                    if (!(db instanceof SQLiteDatabase)) {
                        db.execSQL("ALTER TABLE collects ADD COLUMN poster_id int");
                    } else {
                        NBSSQLiteInstrumentation.execSQL(db, "ALTER TABLE collects ADD COLUMN poster_id int");
                    }
                }

            // Reached from version 15 and from every earlier case label by fall-through.
            case 15:
                DbTableUtils.createTable(db, createZansTable, "zans");
            case 18:
                //收藏表 添加新字段 source,live_stat,live_starttime,live_is_start,thumb_ratio,audio_url,video

                if (!columnExists(db, "collects", "source")) {
                    if (!(db instanceof SQLiteDatabase)) {
                        db.execSQL("ALTER TABLE collects ADD COLUMN source varchar");
                    } else {
                        NBSSQLiteInstrumentation.execSQL(db, "ALTER TABLE collects ADD COLUMN source varchar");
                    }
                }

                if (!columnExists(db, "collects", "live_stat")) {
                    if (!(db instanceof SQLiteDatabase)) {
                        db.execSQL("ALTER TABLE collects ADD COLUMN live_stat int");
                    } else {
                        NBSSQLiteInstrumentation.execSQL(db, "ALTER TABLE collects ADD COLUMN live_stat int");
                    }
                }

                if (!columnExists(db, "collects", "live_starttime")) {
                    if (!(db instanceof SQLiteDatabase)) {
                        db.execSQL("ALTER TABLE collects ADD COLUMN live_starttime varchar");
                    } else {
                        NBSSQLiteInstrumentation.execSQL(db, "ALTER TABLE collects ADD COLUMN live_starttime varchar");
                    }
                }

                if (!columnExists(db, "collects", "live_is_start")) {
                    if (!(db instanceof SQLiteDatabase)) {
                        db.execSQL("ALTER TABLE collects ADD COLUMN live_is_start int");
                    } else {
                        NBSSQLiteInstrumentation.execSQL(db, "ALTER TABLE collects ADD COLUMN live_is_start int");
                    }
                }

                if (!columnExists(db, "collects", "thumb_ratio")) {
                    if (!(db instanceof SQLiteDatabase)) {
                        db.execSQL("ALTER TABLE collects ADD COLUMN thumb_ratio int");
                    } else {
                        NBSSQLiteInstrumentation.execSQL(db, "ALTER TABLE collects ADD COLUMN thumb_ratio int");
                    }
                }

                if (!columnExists(db, "collects", "audio_url")) {
                    if (!(db instanceof SQLiteDatabase)) {
                        db.execSQL("ALTER TABLE collects ADD COLUMN audio_url varchar");
                    } else {
                        NBSSQLiteInstrumentation.execSQL(db, "ALTER TABLE collects ADD COLUMN audio_url varchar");
                    }
                }

                if (!columnExists(db, "collects", "video")) {
                    if (!(db instanceof SQLiteDatabase)) {
                        db.execSQL("ALTER TABLE collects ADD COLUMN video varchar");
                    } else {
                        NBSSQLiteInstrumentation.execSQL(db, "ALTER TABLE collects ADD COLUMN video varchar");
                    }
                }

            // Creates the request cache table for databases from version 21 or earlier.
            case 21:
                //创建request_caches这个表
                DbTableUtils.createTable(db, createRequestCachesTable, "request_caches");
            case 22:
                DbTableUtils.createTable(db, createLikeInfosTable, "likeinfos");
            // The sharesiteid column is added as varchar, matching its type in
            // createMenuChildsTable.
            case 23:
                // 表 menuchilds 添加新字段 sharesiteid
                if (!columnExists(db, "menuchilds", "sharesiteid")) {
                    if (!(db instanceof SQLiteDatabase)) {
                        db.execSQL("ALTER TABLE menuchilds ADD COLUMN sharesiteid varchar");
                    } else {
                        NBSSQLiteInstrumentation.execSQL(db, "ALTER TABLE menuchilds ADD COLUMN sharesiteid varchar");
                    }
                }
            case 24:
                // 表 menuchilds 添加新字段 siteid
                if (!columnExists(db, "menuchilds", "siteid")) {
                    if (!(db instanceof SQLiteDatabase)) {
                        db.execSQL("ALTER TABLE menuchilds ADD COLUMN siteid int");
                    } else {
                        NBSSQLiteInstrumentation.execSQL(db, "ALTER TABLE menuchilds ADD COLUMN siteid int");
                    }
                }
                // newitemlike is created in the same step as the menuchilds siteid column, so
                // databases from version 24 or earlier get both.
                DbTableUtils.createTable(db, createNewItemLikeTable, "newitemlike");

            case 25:
                // 表 menuchilds 添加新字段 waterfall
                if (!columnExists(db, "menuchilds", "waterfall")) {
                    if (!(db instanceof SQLiteDatabase)) {
                        db.execSQL("ALTER TABLE menuchilds ADD COLUMN waterfall int");
                    } else {
                        NBSSQLiteInstrumentation.execSQL(db, "ALTER TABLE menuchilds ADD COLUMN waterfall int");
                    }
                }

            case 26:
                //表 newitemlike 添加新字段 waterfall
                if (!columnExists(db, "newitemlike", "digg")) {
                    if (!(db instanceof SQLiteDatabase)) {
                        db.execSQL("ALTER TABLE newitemlike ADD COLUMN waterfall int");
                    } else {
                        NBSSQLiteInstrumentation.execSQL(db, "ALTER TABLE newitemlike ADD COLUMN waterfall int");
                    }
                }

            // Creates the playlet history table for databases from version 27 or earlier.
            case 27:
                DbTableUtils.createTable(db, createPlayletPlayHistoryTable, "playletPlayHistory");

            // Last case and the only one run when the old version is 28; it is also reached by
            // fall-through from every earlier case.
            case 28:
                //表 newitemlike 添加新字段 digg
                if (!columnExists(db, "newitemlike", "digg")) {
                    if (!(db instanceof SQLiteDatabase)) {
                        db.execSQL("ALTER TABLE newitemlike ADD COLUMN digg int");
                    } else {
                        NBSSQLiteInstrumentation.execSQL(db, "ALTER TABLE newitemlike ADD COLUMN digg int");
                    }
                }
                //单条稿件分享表
                DbTableUtils.createTable(db, createNewItemShareTable, "newitemshare");
        }
    }


}
