/*
 * Stand-in for the pickerview library (com.bigkoo.pickerview), which no registry serves: a date
 * picker in a dialog (a DatePicker between the range's dates and a button that reports the date).
 */
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView {

    private final Dialog dialog;
    private final FrameLayout container;
    private final DatePicker datePicker;

    public TimePickerView(Context context, OnTimeSelectListener listener, Calendar start, Calendar end) {
        dialog = new Dialog(context);
        container = new FrameLayout(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        datePicker = new DatePicker(context);
        if (start != null) {
            datePicker.setMinDate(start.getTimeInMillis());
        }
        if (end != null) {
            datePicker.setMaxDate(end.getTimeInMillis());
        }
        Button confirm = new Button(context);
        confirm.setText(android.R.string.ok);
        confirm.setOnClickListener(v -> {
            Calendar picked = Calendar.getInstance();
            picked.clear();
            picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
            dialog.dismiss();
            listener.onTimeSelect(picked.getTime(), v);
        });
        content.addView(datePicker);
        content.addView(confirm);
        container.addView(content);
        dialog.setContentView(container);
    }

    /** The dialog the picker shows in. */
    public Dialog getDialog() {
        return dialog;
    }

    /** The layout holding the picker inside its dialog. */
    public ViewGroup getDialogContainerLayout() {
        return container;
    }

    /** Shows the picker. */
    public void show() {
        dialog.show();
    }
}
