/*
 * Lets a web page hide the hosting activity's title bar or close the activity with an exit
 * animation.
 */
package com.drabetro.cloud.jssdk;

import android.app.Activity;
import android.view.View;

import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.AppManager;
import com.calnolor.cj_yun.R;

public class TitleBarJsHandler {
    private Activity activity;

    public TitleBarJsHandler(Activity activity) {
        this.activity = activity;
    }

    public void hideTitleBar() {
        View titleView = activity.findViewById(R.id.title_view);
        // Layouts without a title_view are left unchanged.
        if (titleView != null) {
            titleView.setVisibility(View.GONE);
        }
    }

    public void closeActivity() {
        AppManager.getAppManager().finishActivity(activity);
        // Type 1 is the animation used on closing, while the screens opened in these handlers use
        // 0.
        AnimationUtil.setActivityAnimation(activity, 1);
    }
}
