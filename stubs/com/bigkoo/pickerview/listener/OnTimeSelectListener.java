/*
 * Stand-in for the pickerview library (com.bigkoo.pickerview), which no registry serves: told the
 * date picked in a time picker.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View view);
}
