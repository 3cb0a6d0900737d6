/*
 * Abstract base for bottom-sheet dialog fragments that run on ViewPagerBottomSheetDialog.
 * Lifecycle calls drive a fixed template: onAttach sets the style, onCreateDialog builds the
 * dialog, onCreateView inflates getLayoutId into rootView, onViewCreated calls readArguments,
 * initViews and onViewsReady in that order, and onStart finds the sheet, takes its behavior,
 * installs a key-up listener and then calls setupCallbacks. Subclasses can therefore use rootView
 * from readArguments on, but bottomSheetBehavior only from setupCallbacks on. Several lifecycle
 * methods also report to instrumentation hooks.
 */
package com.drabetro.cloud.views.vpbottomsheet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.calnolor.cj_yun.R;

@NBSInstrumented
public abstract class ViewPagerBottomSheetDialogFragment extends BottomSheetDialogFragment {

    /**
     * Set in onCreateView, so it is ready for readArguments, initViews and onViewsReady.
     */
    protected View rootView;
    protected Activity hostActivity;
    /**
     * Null until onStart, so subclasses may rely on it only from setupCallbacks onward.
     */
    protected ViewPagerBottomSheetBehavior<FrameLayout> bottomSheetBehavior;
    public FrameLayout bottomSheetView;

    public boolean isDialogShowing() {
        // True only when the fragment is added and visible and its dialog exists and is showing.
        if (!this.isAdded() || !this.isVisible()) {
            return false;
        }
        Dialog dialog = this.getDialog();
        return dialog != null && dialog.isShowing();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The style is set here, before onCreateDialog runs. The context is cast to Activity, so
        // the host must be one.
        int style = BottomSheetDialogFragment.STYLE_NO_TITLE;
        int theme = R.style.DialogTheme;
        setStyle(style, theme);
        this.hostActivity = (Activity) context;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A non-zero theme is passed, so the dialog's theme lookup uses it as given.
        return new ViewPagerBottomSheetDialog(getContext(), R.style.basedialog_anim_style);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this.getClass().getName(), "com.drabetro.cloud.views.vpbottomsheet.ViewPagerBottomSheetDialogFragment", container);
        // rootView must be set here, before onViewCreated, because the template steps read their
        // views from it.
        View view = rootView = inflater.inflate(getLayoutId(), container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(this.getClass().getName(), "com.drabetro.cloud.views.vpbottomsheet.ViewPagerBottomSheetDialogFragment");
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Template order: arguments first so initViews can bind them, then onViewsReady once all
        // views exist.
        readArguments();
        initViews();
        onViewsReady();
    }

    protected abstract void readArguments();

    protected abstract void initViews();

    protected void onViewsReady() {
    }

    protected abstract int getLayoutId();

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(this.getClass().getName());
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName(), "com.drabetro.cloud.views.vpbottomsheet.ViewPagerBottomSheetDialogFragment");
        super.onStart();
        // The sheet is found in the dialog's wrapped content after super.onStart, and its behavior
        // is taken before setupCallbacks runs.
        bottomSheetView = (FrameLayout) ((ViewPagerBottomSheetDialog) getDialog()).getDelegate()
                .findViewById(com.mobile.auth.R.id.design_bottom_sheet);
        bottomSheetBehavior = ViewPagerBottomSheetBehavior.from(bottomSheetView);
        DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only key-up events reach onDialogKey; key-down events return false and keep the
                // default handling.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    return onDialogKey(dialog, keyCode, event);
                }
                return false;
            }
        };
        getDialog().setOnKeyListener(keyListener);
        setupCallbacks();
        NBSFragmentSession.fragmentStartEnd(this.getClass().getName(), "com.drabetro.cloud.views.vpbottomsheet.ViewPagerBottomSheetDialogFragment");
    }

    protected boolean onDialogKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // The default consumes nothing, so back and other keys behave as usual unless a subclass
        // overrides this.
        return false;
    }

    /**
     * Called at the end of onStart, after bottomSheetBehavior is set.
     */
    protected abstract void setupCallbacks();

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(this.getClass().getName(), this.isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(this.getClass().getName(), "com.drabetro.cloud.views.vpbottomsheet.ViewPagerBottomSheetDialogFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(), "com.drabetro.cloud.views.vpbottomsheet.ViewPagerBottomSheetDialogFragment");
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, this.getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    public void adjustSheetToPager(ViewPager pager) {
        // Does nothing before onStart, while bottomSheetBehavior is still null; posting runs the
        // refresh after the pager's current frame.
        if (pager != null && bottomSheetBehavior != null) {
            pager.post(new Runnable() {
                @Override
                public void run() {
                    bottomSheetBehavior.refreshScrollingChild();
                }
            });
        }
    }
}
