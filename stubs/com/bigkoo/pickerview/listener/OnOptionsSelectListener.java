/*
 * Stand-in for the pickerview library (com.bigkoo.pickerview), which no registry serves: told the
 * option picked in an options picker, by its position.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View view);
}
