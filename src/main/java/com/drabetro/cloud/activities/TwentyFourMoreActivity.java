/*
 * Hosts a single fragment that lists more items for a content entry, optionally in 24-hour mode,
 * and records page-path tracking on resume. launch packs the content id, title, site id and
 * 24-hour flag into intent extras, and initData reads them back into fields. afterViewInit then
 * builds a TwentyFourMoreFragment through createFragment, passing the same values as arguments.
 * Subclasses can supply an adapter class through getAdapterClass, which reaches the fragment only
 * when it is non-null.
 */
package com.drabetro.cloud.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.fragments.TwentyFourMoreFragment;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter;
import com.mobile.auth.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import app.upload.BehaviorTracker;
import app.share.StatusBarUtils;

@NBSInstrumented
public class TwentyFourMoreActivity extends BaseActivity {
	protected String contentId;
	private String title;
	private String siteId;
	protected String itemType;
	private boolean is24Hour;

	public static void launch(Context context, String contentId, String title,
			String siteid, boolean is24Hour) {
		Intent intent = new Intent(context, TwentyFourMoreActivity.class);
		// NEW_TASK lets callers start this activity from a context that is not an activity, such
		// as the application context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("contentId", contentId);
		intent.putExtra("title", title);
		intent.putExtra("siteid", siteid);
		intent.putExtra("is24Hour", is24Hour);
		context.startActivity(intent);
	}

	@Override
	protected int getLayoutId() {
		return com.calnolor.cj_yun.R.layout.aty_24_hotnews_more;
	}

    @Override
    protected void afterViewInit() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The container id comes from the imported R, while the layout above comes from the cj_yun
        // R.
        ft.replace(R.id.container, createFragment());
        ft.commit();
    }

    /**
     * Reads the fields filled in initData, so it relies on them being set first; the argument keys
     * match the extra names used by launch.
     */
    protected BaseFragment createFragment() {
        TwentyFourMoreFragment fragment = new TwentyFourMoreFragment();
        Bundle bundle = new Bundle();
        bundle.putString("contentId", contentId);
        bundle.putString("title", title);
        bundle.putString("siteid", siteId);
        bundle.putBoolean("is24Hour", is24Hour);
        Class<? extends BaseRecyclerViewAdapter> adapterClass = getAdapterClass();
        // A class returned by a subclass is sent as a Serializable argument; the default null
        // sends nothing.
        if (adapterClass != null)
            bundle.putSerializable("adapterClass", adapterClass);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (null != intent) {
            contentId = intent.getStringExtra("contentId");
            title = intent.getStringExtra("title");
            siteId = intent.getStringExtra("siteid");
            // launch does not set item_type, so itemType stays null unless another caller adds
            // that extra.
            itemType = intent.getStringExtra("item_type");
            // Defaults to false when the extra is absent.
            is24Hour = intent.getBooleanExtra("is24Hour", false);
        }

        needTrackMenuLevel = true;
    }

    @Override
    protected void initView() {
        StatusBarUtils.setStatusBar(this, 0, false);
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        NBSActionInstrumentation.onClickEventExit();
    }

    protected Class<? extends BaseRecyclerViewAdapter> getAdapterClass() {
        return null;
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // Falls back to "更多" when StringUtils reports the title empty, so the path record always
        // has a label.
        String pathTitle = StringUtils.isEmpty(title) ? "更多"
                : title;

        // The record keyed by title and task id is removed and then added again, after which the
        // page is tracked with the path string built from that addition.
        BehaviorTracker.getInstance()
                .removePathRecord(pathTitle, "",
                        activity.getTaskId() + "");
        BehaviorTracker.getInstance()
                .addPathRecord(pathTitle, "",
                        activity.getTaskId() + "");
        BehaviorTracker.getInstance().trackPage(activity,
                BehaviorTracker.getInstance().getPathString(), "");
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onCreate(Bundle bundle) {
        // getClass().getName() is used in these hooks so that subclasses report their own class
        // name.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
