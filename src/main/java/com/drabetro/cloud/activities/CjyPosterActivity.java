/*
 * Shows a news poster image and lets the user share it or save it to the gallery. The entity comes
 * from the intent's "entity" extra in initData, and its share image URL is displayed through
 * GlideHelper. The share and save buttons route through onClick to a share dialog or to a
 * background SavePosterTask that reports success with a toast.
 */
package com.drabetro.cloud.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.utils.glide.GlideHelper;
import com.drabetro.cloud.views.TitleView;
import com.cmstopcloud.librarys.utils.ImageLoaderUtil;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.calnolor.cj_yun.R;

import app.share.ShareHelper;

import java.io.File;

@NBSInstrumented
public class CjyPosterActivity extends BaseActivity {
    /**
     * Filled from the intent in initData; every later use reads only its share image URL.
     */
    private NewsDetailEntity entity;
    private ImageView posterView;

    private void savePoster() {
        // Each tap starts a new task with the poster URL; nothing stops several saves from running
        // at once.
        new CjyPosterActivity.SavePosterTask(this, entity.getShare_image()).execute();
    }

    private void sharePoster() {
        // Shares a fresh entity that carries only the poster URL plus fixed appId -15 and share
        // type 2, not the received entity.
        NewsDetailEntity entity1 = new NewsDetailEntity();
        entity1.appId = -15;
        entity1.setShareType(2);
        entity1.setShare_image(entity.getShare_image());
        ShareHelper.showBottomShareDialogSimple(this, entity1, null);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            entity = (NewsDetailEntity) intent.getSerializableExtra("entity");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.aty_cjy_poster_layout;
    }

    @Override
    protected void initView() {
        TitleView titleView = findView(R.id.title_view);
        titleView.setTitle(R.string.share_poster_title);

        posterView = findView(R.id.poster_image);
    }

    @Override
    protected void afterViewInit() {
        GlideHelper.getInstance(this).loadImage(entity.getShare_image(), posterView, null);
    }

    /**
     * Both buttons route through this listener; any other id only records the instrumentation
     * enter and exit.
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        if (id == R.id.share_layout) {
            sharePoster();
        } else if (id == R.id.save_layout) {
            savePoster();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @NBSInstrumented
    static class SavePosterTask extends AsyncTask<Void, Integer, Void> {
        private Context context;
        private String imageUrl;
        private boolean saved;

        public SavePosterTask(Context context, String imageUrl) {
            this.context = context.getApplicationContext();
            this.imageUrl = imageUrl;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // 从缓存取本地回路径; the poster is shown through Glide, so the loader fetches it into its cache first
            ImageLoader.getInstance().loadImageSync(imageUrl, ImageOptionsUtils.getOptions(0));
            // The cache file is looked up by the same URL; if it is missing or gone, nothing is
            // saved and no toast appears.
            File file = ImageLoader.getInstance().getDiskCache().get(imageUrl);
            if (file != null && file.exists()) {
                Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeFile(file.getPath());
                ImageLoaderUtil.saveBitmapToGallery(context, bitmap);
                // saved is true whenever decoding produced a bitmap, whatever saveBitmapToGallery
                // did with it.
                saved = bitmap != null;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs on the main thread after the background work; a failed save shows nothing to
            // the user.
            if (saved) {
                ToastUtils.show(context, R.string.save_success);
            }
        }
    }

    /**
     * This and the following lifecycle and key overrides only bracket the superclass calls with
     * NBS instrumentation.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
          NBSTraceEngine.startTracing(CjyPosterActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onStart() {
          NBSApplicationStateMonitor.getInstance().activityStarted(CjyPosterActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onResume() {
          NBSAppInstrumentation.activityResumeBeginIns(CjyPosterActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onRestart() {
          NBSAppInstrumentation.activityRestartBeginIns(CjyPosterActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStop() {
          NBSApplicationStateMonitor.getInstance().activityStopped(CjyPosterActivity.class.getName());
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
          NBSActionInstrumentation.onKeyDownAction(keyCode, CjyPosterActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }
}
