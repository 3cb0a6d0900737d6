package com.drabetro.cloud.base;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.view.ContextThemeWrapper;

import com.alibaba.fastjson.JSON;
import com.calnolor.cj_yun.R;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.drabetro.cloud.entities.JsSdkLikeEntity;
import com.drabetro.cloud.entities.NewItemLikeEntity;
import com.drabetro.cloud.entities.NewItemShareEntity;
import com.drabetro.cloud.entities.PlayletAlbumEntity;
import com.drabetro.cloud.entities.SplashMenuEntity;
import com.drabetro.cloud.entities.SplashStartEntity;
import com.drabetro.cloud.entities.ThemeStyleEntity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsBackgroundSubscriber;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.database.DbProvider;

/**
 * The app's data of the running process: the start config and the charity home's menu as the
 * launcher fetched them (kept in the preferences for the next start), the careful-version flag,
 * the AI assistant's "deep think" choice, the chosen theme's downloaded resources, and the likes,
 * shares and short-drama history kept in the local database. Its caches belong to one application object.
 */
public class AppData {

    private static final String START_KEY = "splash_start";
    private static final String GY_MENU_KEY = "gy_splash_menu";
    /**
     * The text scale of the careful version.
     */
    private static final float CAREFUL_FONT_SCALE = 1.2f;

    private static AppData instance;

    private Context app;
    private SQLiteOpenHelper dbHelper;
    private SplashStartEntity splashStartEntity;
    private SplashMenuEntity gySplashMenuEntity;
    private Boolean carefulVersion;
    private boolean aiDeepThink;

    public static synchronized AppData getInstance() {
        if (instance == null) {
            instance = new AppData();
        }
        return instance;
    }

    private synchronized void bind(Context context) {
        Context application = context.getApplicationContext();
        if (application != app) {
            app = application;
            dbHelper = new DbProvider<Object>(application).getDbHelper();
            splashStartEntity = null;
            gySplashMenuEntity = null;
            carefulVersion = null;
        }
    }

    private SQLiteDatabase db(Context context) {
        bind(context);
        return dbHelper.getWritableDatabase();
    }

    // ---- start config and menus ----

    /**
     * The start config the launcher last fetched, or an empty one before any was fetched.
     */
    public synchronized SplashStartEntity getSplashStartEntity(Context context) {
        bind(context);
        if (splashStartEntity == null) {
            String json = XmlUtils.getInstance(context).getKeyStringValue(START_KEY, null);
            splashStartEntity = json == null ? new SplashStartEntity() : JSON.parseObject(json, SplashStartEntity.class);
        }
        return splashStartEntity;
    }

    public synchronized void setSplashStartEntity(Context context, SplashStartEntity entity) {
        bind(context);
        splashStartEntity = entity;
        XmlUtils.getInstance(context).saveKey(START_KEY, JSON.toJSONString(entity));
    }

    /**
     * The start config; the same as getSplashStartEntity.
     */
    public SplashStartEntity getStartEntity(Context context) {
        return getSplashStartEntity(context);
    }

    /**
     * The name the start config gives the accounts' platform (items of app 308).
     */
    public String getPlatformName(Context context) {
        SplashStartEntity.Config config = getSplashStartEntity(context).getConfig();
        return config == null ? null : config.getPlatform_name();
    }

    /**
     * The charity home's menu as last fetched, or null before any was.
     */
    public synchronized SplashMenuEntity getGYSplashMenuEntity(Context context) {
        bind(context);
        if (gySplashMenuEntity == null) {
            String json = XmlUtils.getInstance(context).getKeyStringValue(GY_MENU_KEY, null);
            gySplashMenuEntity = json == null ? null : JSON.parseObject(json, SplashMenuEntity.class);
        }
        return gySplashMenuEntity;
    }

    public synchronized void setGYSplashMenuEntity(Context context, SplashMenuEntity entity) {
        bind(context);
        gySplashMenuEntity = entity;
        XmlUtils.getInstance(context).saveKey(GY_MENU_KEY, JSON.toJSONString(entity));
    }

    // ---- careful version and AI assistant ----

    /**
     * The careful-version choice, read once from the preferences until resetCarefulInit.
     */
    public synchronized boolean getIsCarefulVersion(Context context) {
        bind(context);
        if (carefulVersion == null) {
            carefulVersion = SharePreferenceHelper.getIsCarefulVersion(context);
        }
        return carefulVersion;
    }

    /**
     * Makes the next getIsCarefulVersion read the preferences again, after the choice changed.
     */
    public synchronized void resetCarefulInit() {
        carefulVersion = null;
    }

    /**
     * The context to inflate text in: with the careful version's larger text when it is chosen.
     */
    public Context getScaleContext(Context context) {
        if (!getIsCarefulVersion(context)) {
            return context;
        }
        Configuration override = new Configuration();
        override.fontScale = CAREFUL_FONT_SCALE;
        ContextThemeWrapper scaled = new ContextThemeWrapper(context, context.getApplicationInfo().theme);
        scaled.applyOverrideConfiguration(override);
        return scaled;
    }

    public boolean isAIDeepThink() {
        return aiDeepThink;
    }

    public void setAIDeepThink(boolean aiDeepThink) {
        this.aiDeepThink = aiDeepThink;
    }

    // ---- themes ----

    /**
     * Downloads the theme's resources into the app's files, one after the other, then keeps the
     * theme as the chosen one; a failed download keeps the earlier choice and says so.
     */
    public void downloadThemeRes(Context context, ThemeStyleEntity theme) {
        bind(context);
        List<String> urls = theme.getResources() == null ? new ArrayList<String>() : theme.getResources();
        File dir = themeDir(context, theme);
        dir.mkdirs();
        downloadThemeFile(context.getApplicationContext(), theme, urls, 0, dir);
    }

    private void downloadThemeFile(final Context context, final ThemeStyleEntity theme, final List<String> urls,
                                   final int index, final File dir) {
        if (index == urls.size()) {
            SharePreferenceHelper.setCurrentTheme(context, theme);
            return;
        }
        final File file = new File(dir, themeFileName(urls.get(index), index));
        final File temp = new File(dir, file.getName() + ".tmp");
        CTMediaCloudRequest.getInstance().download(urls.get(index), temp.getPath(), new CmsBackgroundSubscriber<String>(context) {
            @Override
            public void onSuccess(String path) {
                if (temp.renameTo(file)) {
                    downloadThemeFile(context, theme, urls, index + 1, dir);
                } else {
                    onFailure(file.getPath());
                }
            }

            @Override
            public void onFailure(String error) {
                temp.delete();
                ToastUtils.show(context, R.string.theme_download_failed);
            }
        });
    }

    /**
     * The downloaded resource files of the chosen theme, in the order of its resources; null for
     * the classic style, or while they are not all downloaded.
     */
    public synchronized List<File> getThemeResFiles() {
        if (app == null) {
            return null;
        }
        ThemeStyleEntity theme = SharePreferenceHelper.getCurrentTheme(app);
        if (theme == null) {
            return null;
        }
        List<File> files = new ArrayList<>();
        List<String> urls = theme.getResources() == null ? new ArrayList<String>() : theme.getResources();
        for (int i = 0; i < urls.size(); i++) {
            File file = new File(themeDir(app, theme), themeFileName(urls.get(i), i));
            if (!file.isFile()) {
                return null;
            }
            files.add(file);
        }
        return files;
    }

    private static File themeDir(Context context, ThemeStyleEntity theme) {
        return new File(context.getFilesDir(), "theme/" + theme.getId());
    }

    /**
     * The name a theme's resource is kept under: its place in the list and the url's file name.
     */
    private static String themeFileName(String url, int index) {
        String name = Uri.parse(url).getLastPathSegment();
        return name == null ? String.valueOf(index) : index + "-" + name;
    }

    // ---- likes ----

    /**
     * Records that the member liked the item, with its like count after the like.
     */
    public void addNewItemLikeData(Context context, NewItemLikeEntity entity) {
        ContentValues values = new ContentValues();
        values.put("appid", entity.getAppid());
        values.put("contentid", entity.getContentid());
        values.put("siteid", entity.getSiteid());
        values.put("isdigg", 1);
        values.put("digg", entity.getDigg());
        replace(context, "newitemlike", values, String.valueOf(entity.getAppid()), entity.getContentid());
    }

    public boolean isNewItemLike(Context context, String contentid, String appid) {
        return queryInt(context, "SELECT isdigg FROM newitemlike WHERE contentid = ? AND appid = ?",
                contentid, appid) == 1;
    }

    /**
     * The like count kept with the member's like of the item, 0 without one.
     */
    public int getItemLikeNum(Context context, String contentid, String appid) {
        return queryInt(context, "SELECT digg FROM newitemlike WHERE contentid = ? AND appid = ?",
                contentid, appid);
    }

    /**
     * Records a like of the charity home.
     */
    public void addGYLikeInfo(Context context, JsSdkLikeEntity entity) {
        ContentValues values = new ContentValues();
        values.put("appid", entity.getAppid());
        values.put("contentid", entity.getContentid());
        values.put("siteid", entity.getSiteid());
        values.put("isdigg", 1);
        replace(context, "likeinfos", values, String.valueOf(entity.getAppid()), entity.getContentid());
    }

    public boolean isGYLike(Context context, String contentId) {
        return queryInt(context, "SELECT isdigg FROM likeinfos WHERE contentid = ? AND isdigg = 1", contentId) == 1;
    }

    /**
     * The charity home's likes, oldest first.
     */
    public List<JsSdkLikeEntity> getGYLikeInfo(Context context) {
        List<JsSdkLikeEntity> likes = new ArrayList<>();
        try (Cursor cursor = db(context).rawQuery(
                "SELECT appid, contentid, siteid, isdigg FROM likeinfos WHERE isdigg = 1 ORDER BY likeid", null)) {
            while (cursor.moveToNext()) {
                JsSdkLikeEntity like = new JsSdkLikeEntity();
                like.setAppid(cursor.getInt(0));
                like.setContentid(cursor.getString(1));
                like.setSiteid(cursor.getString(2));
                like.setIsdigg(cursor.getInt(3));
                likes.add(like);
            }
        }
        return likes;
    }

    // ---- shares ----

    /**
     * Keeps the item's share count, replacing the one kept before.
     */
    public void addNewItemShareData(Context context, NewItemShareEntity entity) {
        ContentValues values = new ContentValues();
        values.put("appid", entity.getAppid());
        values.put("contentid", entity.getContentid());
        values.put("shares", entity.getShares());
        db(context).insertWithOnConflict("newitemshare", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * The share count kept for the item, 0 without one.
     */
    public int getItemShareNum(Context context, String contentid, String appid) {
        return queryInt(context, "SELECT shares FROM newitemshare WHERE contentid = ? AND appid = ?",
                contentid, appid);
    }

    // ---- short dramas ----

    /**
     * Keeps where the member stopped in the album, replacing the album's earlier record.
     */
    public void savaPlayletHistory(Context context, PlayletAlbumEntity entity) {
        ContentValues values = new ContentValues();
        values.put("albumid", entity.getAlbumid());
        values.put("number", entity.getNumber());
        values.put("recordtime", entity.getRecordtime());
        values.put("memberid", entity.getMemberid());
        db(context).insertWithOnConflict("playletPlayHistory", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Where the member stopped in the album, or null without a record.
     */
    public PlayletAlbumEntity getPlayletHistory(Context context, String albumId, String memberId) {
        try (Cursor cursor = db(context).rawQuery(
                "SELECT albumid, number, recordtime, memberid FROM playletPlayHistory WHERE albumid = ? AND memberid = ?",
                new String[]{albumId, memberId})) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            PlayletAlbumEntity entity = new PlayletAlbumEntity();
            entity.setAlbumid(cursor.getString(0));
            entity.setNumber(cursor.getInt(1));
            entity.setRecordtime(cursor.getInt(2));
            entity.setMemberid(cursor.getString(3));
            return entity;
        }
    }

    // ---- database ----

    /**
     * Replaces the table's row of (appid, contentid) by the values.
     */
    private void replace(Context context, String table, ContentValues values, String appid, String contentid) {
        SQLiteDatabase db = db(context);
        db.beginTransaction();
        try {
            db.delete(table, "appid = ? AND contentid = ?", new String[]{appid, contentid});
            db.insert(table, null, values);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * The first column of the query's first row, 0 without a row.
     */
    private int queryInt(Context context, String sql, String... args) {
        try (Cursor cursor = db(context).rawQuery(sql, args)) {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }

    // ---- read news ----

    /**
     * Whether the item with the content id has been recorded as read.
     */
    public boolean isNewsReaded(Context context, String contentid) {
        return contentid != null
                && queryInt(context, "SELECT readed FROM newsReadedTable WHERE contentid = ?", contentid) == 1;
    }
}
