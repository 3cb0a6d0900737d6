/*
 * Stand-in for the pickerview library (com.bigkoo.pickerview), which no registry serves: a picker
 * of one option from a list, shown as a dialog listing them; the one tapped is reported.
 */
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

public class OptionsPickerView<T> {

    private final Context context;
    private final OnOptionsSelectListener listener;
    private List<T> options;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** The options, shown by their toString(). */
    public void setPicker(List<T> options) {
        this.options = options;
    }

    public void show() {
        CharSequence[] names = new CharSequence[options == null ? 0 : options.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = String.valueOf(options.get(i));
        }
        new AlertDialog.Builder(context)
                .setItems(names, (dialog, which) -> listener.onOptionsSelect(which, 0, 0, null))
                .show();
    }
}
