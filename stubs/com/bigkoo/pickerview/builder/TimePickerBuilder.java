/*
 * Stand-in for the pickerview library (com.bigkoo.pickerview), which no registry serves: builds a
 * time picker.
 */
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Calendar;

public class TimePickerBuilder {

    private final Context context;
    private final OnTimeSelectListener listener;
    private Calendar start;
    private Calendar end;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Whether the wheels wrap around; a date picker has no wheels to wrap. */
    public TimePickerBuilder isCyclic(boolean cyclic) {
        return this;
    }

    /** How many rows the wheels show; a date picker shows its own. */
    public TimePickerBuilder setItemVisibleCount(int count) {
        return this;
    }

    /** The spacing of the wheels' rows; a date picker sets its own. */
    public TimePickerBuilder setLineSpacingMultiplier(float multiplier) {
        return this;
    }

    /** Whether the picker shows as a dialog, which it always does. */
    public TimePickerBuilder isDialog(boolean dialog) {
        return this;
    }

    /** The range of dates that can be picked; null leaves that end open. */
    public TimePickerBuilder setRangDate(Calendar start, Calendar end) {
        this.start = start;
        this.end = end;
        return this;
    }

    /** Builds the picker. */
    public TimePickerView build() {
        return new TimePickerView(context, listener, start, end);
    }
}
