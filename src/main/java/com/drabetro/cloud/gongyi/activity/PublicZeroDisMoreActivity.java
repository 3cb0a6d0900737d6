/*
 * Reuses the "more" list screen but picks a list adapter by the item type string. Three types,
 * happyhome, helpdisabled and wishes, get their own adapter from PublicZerodisView. Any other type
 * keeps the parent's adapter. The lifecycle overrides only add monitoring-agent calls around the
 * parent's behavior.
 */
package com.drabetro.cloud.gongyi.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.drabetro.cloud.activities.TwentyFourMoreActivity;
import com.drabetro.cloud.gongyi.views.PublicZerodisView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

@NBSInstrumented
public class PublicZeroDisMoreActivity extends TwentyFourMoreActivity {
    /**
     * itemType must be non-null, since hashCode is called on it. The first switch turns the string
     * into an index and the second maps that index to an adapter class.
     */
    @Override
    protected Class<? extends com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter> getAdapterClass() {
        byte b = -1;
        // Each case confirms its string with equals, so a hash match alone never picks an adapter.
        // On a mismatch it falls through to the next case's check, and if none match, b stays -1.
        switch (this.itemType.hashCode()) {
            case -787599467:
                if (this.itemType.equals("wishes")) {
                    b = 2;
                    break;
                }
            case -612878147:
                if (this.itemType.equals("helpdisabled")) {
                    b = 1;
                    break;
                }
            case -2100175937:
                if (this.itemType.equals("happyhome")) {
                    b = 0;
                    break;
                }
        }
        switch (b) {
            case 0:
                return PublicZerodisView.HappyHomeAdapter.class;
            case 1:
                return PublicZerodisView.HelpDisabledAdapter.class;
            case 2:
                return PublicZerodisView.WishesAdapter.class;
            // -1, or any type not listed, returns the parent's adapter class.
            default:
                return super.getAdapterClass();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(PublicZeroDisMoreActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(PublicZeroDisMoreActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(PublicZeroDisMoreActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(PublicZeroDisMoreActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(PublicZeroDisMoreActivity.class.getName());
        super.onStop();
    }

    /**
     * Only records the key with the monitoring agent; back handling is left to the parent.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, PublicZeroDisMoreActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }
}
