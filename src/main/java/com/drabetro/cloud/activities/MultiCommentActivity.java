/*
 * Shows a manuscript's comments as swipeable tabs: a news tab always, plus a post tab when a
 * switch allows it. The "url" extra read in initData reaches only the post tab, through its
 * arguments. afterViewInit uses the url from initData and the views from initView, so it must run
 * after both. The lifecycle and input overrides wrap their superclass calls in tracing hooks and
 * add no behaviour of their own.
 */
package com.drabetro.cloud.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.fragments.NewsFragment;
import com.drabetro.cloud.fragments.PostFragment;
import com.cmstopcloud.librarys.utils.BgTool;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.viewpagerindicator.TabPageIndicator;
import com.calnolor.cj_yun.R;

import app.common.adapter.pager.FragmentListPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：文稿的评论列表activity
 */
@NBSInstrumented
public class MultiCommentActivity extends BaseActivity {

    private TextView backButton;
    private TabPageIndicator tabIndicator;
    private ViewPager viewPager;
    /**
     * Null when the launching intent carries no "url" extra.
     */
    private String url;
    private NewsFragment newsFragment;
    private PostFragment postFragment;

    @Override
    protected void afterViewInit() {
        // The same colour is used for both ends of the indicator, so it draws as one solid colour.
        int themeColor = ActivityUtils.getThemeColor(this);
        tabIndicator.setIndicatorStartColor(themeColor);
        tabIndicator.setIndicatorEndColor(themeColor);
        newsFragment = new NewsFragment();
        newsFragment.setPageTitle("\u65b0\u95fb");
        postFragment = new PostFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        // The post tab gets its arguments before it is attached; the counting flag is always false
        // here.
        bundle.putBoolean("isCountIntegarl",false);
        postFragment.setArguments(bundle);
        postFragment.setPageTitle("\u5e16\u5b50");

        // List order is tab order, so the news tab is always at index 0.
        List<BaseFragment> list = new ArrayList<>();
        list.add(newsFragment);
        // the post tab is only shown when the backend switch is enabled
        if (ActivityUtils.addBackgroundSwitch(this, 3010)) {
            list.add(postFragment);
        }
        // With the switch off the adapter holds a single page, and postFragment is built but never
        // shown.
        FragmentListPagerAdapter adapter = new FragmentListPagerAdapter(getSupportFragmentManager(), list);
        viewPager.setAdapter(adapter);
        // The indicator builds its tabs from the pager's adapter, so this call must come after
        // setAdapter.
        tabIndicator.setViewPager(viewPager);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Read before the views exist, so afterViewInit can pass it to the post tab.
        url = intent.getStringExtra("url");
    }

    @Override
    protected void initView() {
        backButton = (TextView) findView(R.id.title_left);
        tabIndicator = (TabPageIndicator) findView(R.id.tab_indicator);
        viewPager = (ViewPager) findView(R.id.vp_content);
        BgTool.setTextColorAndIcon(this, backButton, R.string.text_icon_back, R.color.color_222222, true);
        // The back button closes the screen through its own listener, not through the
        // activity-level onClick.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                MultiCommentActivity.this.finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The activity-level click handler only reports to the tracing hooks and handles no view.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_multi_comment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and ends after it, so the base class's view setup
        // falls inside the measured span.
        NBSTraceEngine.startTracing(MultiCommentActivity.class.getName());
		super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }
    @Override
    public boolean onKeyDown(int key, KeyEvent event) {
        // The key press is only reported, then handled by the superclass as usual.
        NBSActionInstrumentation.onKeyDownAction(key, MultiCommentActivity.class.getName());
        return super.onKeyDown(key, event);
    }
    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(MultiCommentActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }
    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(MultiCommentActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }
    @Override
    public void onStart() {
        // Start and stop are reported to the state monitor before the superclass runs.
        NBSApplicationStateMonitor.getInstance().activityStarted(MultiCommentActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }
    @Override
    public void onStop(){
        NBSApplicationStateMonitor.getInstance().activityStopped(MultiCommentActivity.class.getName());
        super.onStop();
    }
}
