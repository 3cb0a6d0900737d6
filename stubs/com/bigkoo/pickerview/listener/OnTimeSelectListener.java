/*
 * Stand-in for the pickerview library (com.bigkoo.pickerview), which no registry serves: told the
 * date picked in a time picker. The code also names it com.bigkoo.pickerview.d.e_2 (d/aliases.kt).
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View view);
}
