package com.cmstopcloud.librarys.utils;

import android.app.Activity;
import android.content.Context;

import com.calnolor.cj_yun.R;

/**
 * The transitions played when a screen opens or closes, called right after startActivity or
 * finish.
 */
public class AnimationUtil {

    /**
     * Sets the transition of the screen change the activity just started: 0 slides the new screen
     * in from the right, 1 slides the closing screen out to the right, 7 (the screens shown as
     * dialogs) fades in and out. Other types, and a context that is not an activity, keep the
     * system's transition.
     */
    public static void setActivityAnimation(Context context, int type) {
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        switch (type) {
            case 0:
                activity.overridePendingTransition(R.anim.activity_slide_in_right, R.anim.activity_slide_out_left);
                break;
            case 1:
                activity.overridePendingTransition(R.anim.activity_slide_in_left, R.anim.activity_slide_out_right);
                break;
            case 7:
                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            default:
                break;
        }
    }
}
