/*
 * Hosts any content inside a coordinator layout whose bottom sheet is driven by
 * ViewPagerBottomSheetBehavior. The three setContentView overloads each go through
 * wrapInBottomSheet, which inflates the container, sizes the sheet to the screen height,
 * configures the behavior and installs outside-tap, accessibility-dismiss and touch-consuming
 * handlers. The cancelable flag ties together hideability, outside-tap cancel and the
 * accessibility dismiss action, and outside taps also depend on shouldWindowCloseOnTouchOutside.
 * bottomSheetBehavior exists only after a content view is set, so expand must come after that.
 */
package com.drabetro.cloud.views.vpbottomsheet;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.drabetro.cloud.utils.ScreenUtils;
import com.mobile.auth.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class ViewPagerBottomSheetDialog extends AppCompatDialog {

    /**
     * Gates whether the sheet is hideable, whether outside taps cancel and whether the
     * accessibility dismiss action is offered.
     */
    boolean cancelable;
    private boolean canceledOnTouchOutside;
    /**
     * Once true, shouldWindowCloseOnTouchOutside stops consulting the theme and returns
     * canceledOnTouchOutside as stored.
     */
    private boolean touchOutsideSet;
    private ViewPagerBottomSheetBehavior<FrameLayout> bottomSheetBehavior;

    public ViewPagerBottomSheetDialog(Context context, int theme) {
        super(context, getThemeResId(context, theme));
        this.cancelable = true;
        this.canceledOnTouchOutside = true;
        this.supportRequestWindowFeature(1);
    }

    private static int getThemeResId(Context context, int themeId) {
        // A theme of 0 means look up bottomSheetDialogTheme in the context's theme, falling back
        // to the design bottom-sheet style when the attribute is not set; any non-zero theme is
        // used as given.
        if (themeId == 0) {
            TypedValue outValue = new TypedValue();
            if (context.getTheme().resolveAttribute(R.attr.bottomSheetDialogTheme, outValue, true)) {
                themeId = outValue.resourceId;
            } else {
                themeId = R.style.Theme_Design_Light_BottomSheetDialog;
            }
        }

        return themeId;
    }

    @SuppressLint({"WrongConstant"})
    private View wrapInBottomSheet(int layoutResId, View view, ViewGroup.LayoutParams params) {
        FrameLayout container = (FrameLayout) View.inflate(this.getContext(),
                com.calnolor.cj_yun.R.layout.design_view_pager_bottom_sheet_dialog, null);
        CoordinatorLayout coordinator = container.findViewById(R.id.coordinator);
        // A layout id is inflated only when no view is passed; inflating with the coordinator as
        // parent but not attached gives the view layout params for that parent.
        if (layoutResId != 0 && view == null) {
            view = this.getLayoutInflater().inflate(layoutResId, coordinator, false);
        }

        FrameLayout bottomSheet = coordinator.findViewById(R.id.design_bottom_sheet);
        CoordinatorLayout.LayoutParams params1 = (CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams();
        params1.height = ScreenUtils.getScreenHeight(getContext());
        bottomSheet.setLayoutParams(params1);
        this.bottomSheetBehavior = ViewPagerBottomSheetBehavior.from(bottomSheet);
        // Hideability starts equal to cancelable; setCancelable keeps the two in step later.
        bottomSheetBehavior.setHideable(this.cancelable);
        bottomSheetBehavior.setState(4);
        bottomSheetBehavior.setSkipCollapsed(true);
        bottomSheetBehavior.setPeekHeight(getContext().getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_435DP));
        // Without params the view is added with the sheet's default layout params.
        if (params == null) {
            bottomSheet.addView(view);
        } else {
            bottomSheet.addView(view, params);
        }

        coordinator.findViewById(R.id.touch_outside).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view,this);
                // An outside tap cancels only when all three hold: cancelable, showing, and
                // outside-close allowed by an explicit setting or by the theme.
                if (cancelable && isShowing() && shouldWindowCloseOnTouchOutside()) {
                    cancel();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        ViewCompat.setAccessibilityDelegate(bottomSheet, new androidx.core.view.AccessibilityDelegateCompat() {
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                // 1048576 is the dismiss accessibility action
                if (cancelable) {
                    info.addAction(1048576);
                    info.setDismissable(true);
                } else {
                    info.setDismissable(false);
                }

            }

            public boolean performAccessibilityAction(View host, int action, Bundle args) {
                // Other actions, and the dismiss action when not cancelable, go to the default
                // handling.
                if (action == 1048576 && cancelable) {
                    cancel();
                    return true;
                } else {
                    return super.performAccessibilityAction(host, action, args);
                }
            }
        });
        // Consume touches on the sheet so they do not reach the outside area
        bottomSheet.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                return true;
            }
        });

        return container;
    }

    public void expand() {
        // Requires a prior setContentView, since bottomSheetBehavior is created in
        // wrapInBottomSheet.
        bottomSheetBehavior.setState(3);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = this.getWindow();
        // Window setup runs after super.onCreate and is skipped when there is no window.
        if (window != null) {
            window.setLayout(-1, -1);
            window.setGravity(48);
            window.addFlags(256);
            window.addFlags(512);
            window.setFlags(67108864, 67108864);
        }
    }

    protected void onStart() {
        super.onStart();
        // Each start puts the behavior back in the state wrapInBottomSheet set, so an earlier
        // expand does not carry over; the null check covers a dialog started without a content
        // view.
        if (bottomSheetBehavior != null) {
            bottomSheetBehavior.setState(4);
        }
    }

    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        // Only a real change is pushed; before content is set, the stored flag is applied later by
        // wrapInBottomSheet.
        if (this.cancelable != cancelable) {
            this.cancelable = cancelable;
            if (bottomSheetBehavior != null) {
                bottomSheetBehavior.setHideable(cancelable);
            }
        }
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
        // Turning outside-cancel on also makes the dialog cancelable, e.g. cancelable false
        // followed by this call with true leaves cancelable true; touchOutsideSet stops the later
        // theme lookup.
        if (cancel && !this.cancelable) {
            this.cancelable = true;
        }
        this.canceledOnTouchOutside = cancel;
        this.touchOutsideSet = true;
    }

    public void setContentView(int layoutResId) {
        super.setContentView(this.wrapInBottomSheet(layoutResId, (View) null, (ViewGroup.LayoutParams) null));
    }

    boolean shouldWindowCloseOnTouchOutside() {
        // The first query without an explicit setting resolves the value once and caches it: SDKs
        // below 11 use true, newer ones read it from the theme with true as default.
        if (!this.touchOutsideSet) {
            if (Build.VERSION.SDK_INT < 11) {
                this.canceledOnTouchOutside = true;
            } else {
                TypedArray array = this.getContext().obtainStyledAttributes(new int[]{16843611});
                this.canceledOnTouchOutside = array.getBoolean(0, true);
                array.recycle();
            }

            this.touchOutsideSet = true;
        }

        return this.canceledOnTouchOutside;
    }

    public void setContentView(View view) {
        super.setContentView(this.wrapInBottomSheet(0, view, (ViewGroup.LayoutParams) null));
    }

    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(this.wrapInBottomSheet(0, view, params));
    }
}
