/*
 * Shows collected content in tabs of a ViewPager driven by a TabPageIndicator. afterViewInit
 * builds a news fragment, a short drama fragment and, only when background switch 3010 is on, a
 * post fragment. The post fragment receives the "url" extra from the launching intent. The back
 * text finishes the screen.
 */
package com.drabetro.cloud.activities;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.fragments.PostFragment;
import com.drabetro.cloud.fragments.NewsFragment2;
import com.drabetro.cloud.fragments.ShortDramaFragment;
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

@NBSInstrumented
public class MultiCollectActivity extends BaseActivity {

    private ViewPager viewPager;
    private TabPageIndicator tabIndicator;
    private TextView backView;

    /**
     * Taken from the "url" extra and handed only to the post fragment.
     */
    private String url;
    private NewsFragment2 newsFragment;
    private ShortDramaFragment shortDramaFragment;
    private PostFragment postFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_multi_collect;
    }

    @Override
    protected void initView() {
        backView = (TextView) findView(R.id.title_left);
        tabIndicator = (TabPageIndicator) findView(R.id.home_news_indicator);
        viewPager = (ViewPager) findView(R.id.vp_content);
        // Draws the back icon as coloured text.
        BgTool.setTextColorAndIcon(this, backView, R.string.text_icon_back, R.color.color_222222, true);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inside the anonymous listener, this refers to the listener rather than the
                // activity.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        url = getIntent().getStringExtra("url");
    }

    @Override
    protected void afterViewInit() {
        // Start and end are given the same theme colour, so the indicator is a single solid
        // colour.
        int color = ActivityUtils.getThemeColor(this);
        tabIndicator.setIndicatorStartColor(color);
        tabIndicator.setIndicatorEndColor(color);

        newsFragment = new NewsFragment2();
        newsFragment.setPageTitle("新闻");

        shortDramaFragment = new ShortDramaFragment();
        shortDramaFragment.setPageTitle("短剧");

        postFragment = new PostFragment();
        postFragment.setPageTitle("帖子");
        Bundle args = new Bundle();
        args.putString("url", url);
        // Integral counting is turned off for posts opened from this screen.
        args.putBoolean("isCountIntegarl", false);
        postFragment.setArguments(args);

        List<BaseFragment> fragments = new ArrayList<>();
        fragments.add(newsFragment);
        // Tab order is news, then post when enabled, then short drama. The short drama tab is
        // therefore at index 2 or 1.
        boolean showPost = ActivityUtils.addBackgroundSwitch(this, 3010);
        // When the switch is off, the post fragment is still built but never shown.
        if (showPost) {
            fragments.add(postFragment);
        }
        fragments.add(shortDramaFragment);
        FragmentListPagerAdapter adapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // The indicator builds its tabs from the pager's adapter, so the adapter must be set
        // first.
        tabIndicator.setViewPager(viewPager);
    }

    /**
     * Only the tracing hooks run; the back view uses its own listener.
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onCreate(Bundle bundle) {
        // These overrides wrap the super lifecycle calls with performance-tracing hooks.
        NBSTraceEngine.startTracing(MultiCollectActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, MultiCollectActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(MultiCollectActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(MultiCollectActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(MultiCollectActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(MultiCollectActivity.class.getName());
        super.onStop();
    }
}
