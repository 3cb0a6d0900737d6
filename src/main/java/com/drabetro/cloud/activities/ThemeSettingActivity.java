/*
 * Lets the user pick the app's colour theme. The choices are the classic theme, represented by a
 * null current theme, or one of the synced theme styles from the splash configuration, shown in a
 * two-column grid. initData filters the configured styles and reads the saved current theme, and
 * afterViewInit sets the labels and selection and builds the grid. Clicks on the classic icon or a
 * grid item then switch the selection. Choosing a grid theme hands it to AppData.downloadThemeRes,
 * while choosing classic stores null through SharePreferenceHelper.
 */
package com.drabetro.cloud.activities;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.base.SharePreferenceHelper;
import com.drabetro.cloud.entities.ThemeStyleEntity;
import com.drabetro.cloud.views.TitleView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.zt.player.R;

import app.adapter.ThemeAdapter;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class ThemeSettingActivity extends BaseActivity implements ThemeAdapter.OnItemClickListener {

    private TitleView titleView;
    private ImageView classicIcon;
    private RecyclerView themeList;
    private TextView defaultThemeView;
    private ThemeAdapter adapter;
    private ThemeStyleEntity currentTheme;
    /**
     * Holds only styles whose is_sync equals 1; it stays null when the configured list is null or
     * empty, which makes setupThemes skip building the grid.
     */
    private List<ThemeStyleEntity> themeStyles;

    @Override
    protected int getLayoutId() {
        return com.calnolor.cj_yun.R.layout.activity_theme_setting;
    }

    @Override
    protected void initView() {
        titleView = (TitleView) findView(com.calnolor.cj_yun.R.id.titleView);
        classicIcon = (ImageView) findView(com.calnolor.cj_yun.R.id.iv_choose_classic);
        themeList = (RecyclerView) findView(com.calnolor.cj_yun.R.id.recycler_themes);
        defaultThemeView = (TextView) findView(com.calnolor.cj_yun.R.id.tv_default_theme);
        classicIcon.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        List<com.drabetro.cloud.entities.ThemeStyleEntity> themelist = AppData.getInstance().getSplashStartEntity(this).getConfig().getGlobal().getThemestylelist();
        // Example: a configured list of four styles with is_sync values 1, 0, 1, 1 yields a
        // themeStyles list of three, kept in the same order.
        if (themelist != null && themelist.size() > 0) {
           themeStyles = new ArrayList<>();
            for (int i = 0; i < themelist.size(); i++) {
                ThemeStyleEntity entity = themelist.get(i);
                if (entity.getIs_sync() == 1) {
                    themeStyles.add(entity);
                }
            }
        }
        // A null result means no theme is stored, and afterViewInit then shows the classic icon as
        // selected.
        currentTheme = SharePreferenceHelper.getCurrentTheme(this);
    }

    @Override
    protected void afterViewInit() {
        // app_name comes from the imported R. The other resources here come from
        // com.calnolor.cj_yun.R.
        defaultThemeView.setText(getString(R.string.app_name) + "-" + (AppData.getInstance().getSplashStartEntity(this).getDisplay().getStyle().getTheme().getName()));
        titleView.setTitle(com.calnolor.cj_yun.R.string.theme_setting);
        // Classic is shown selected exactly when no theme is stored.
        classicIcon.setSelected(currentTheme == null);
        setupThemes();
    }

    private void setupThemes() {
        // With no synced styles no adapter is created, so adapter stays null and onClick checks it
        // before use.
        if (themeStyles == null || themeStyles.size() == 0)
            return;
        themeList.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new ThemeAdapter();
        adapter.setOnItemClickListener(this);
        adapter.setSelectedTheme(currentTheme);
        themeList.setAdapter(adapter);
        adapter.setData(this, themeStyles);
    }

    @Override
    public void onItemClick(int position) {
        // position indexes themeStyles, the same filtered list given to the adapter, so grid
        // positions and list entries line up.
        ThemeStyleEntity newTheme = themeStyles.get(position);
        adapter.setSelectedTheme(newTheme);
        // Picking a grid theme deselects classic, and the grid selection is updated before the
        // download starts.
        classicIcon.setSelected(false);
        AppData.getInstance().downloadThemeRes(this, newTheme);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v.getId() == com.calnolor.cj_yun.R.id.iv_choose_classic) {
            // Tapping classic while it is already selected changes nothing; the exit hook is still
            // called so that every enter is paired with an exit.
            if (classicIcon.isSelected()) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
                classicIcon.setSelected(true);
                // Storing null is how the classic theme is recorded; the adapter check covers the
                // case where no grid was built.
                SharePreferenceHelper.setCurrentTheme(this, null);
                if (adapter != null)
                    adapter.setSelectedTheme(null);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Each lifecycle override brackets the superclass call with tracing hooks.
        NBSTraceEngine.startTracing(ThemeSettingActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, ThemeSettingActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(ThemeSettingActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ThemeSettingActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(ThemeSettingActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ThemeSettingActivity.class.getName());
        super.onStop();
    }
}
