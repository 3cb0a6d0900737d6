package com.drabetro.cloud.consult.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter;
import com.drabetro.cloud.consult.entity.ConsultQuestionAreaEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * One level of a place (province, city or area): its label and the chosen name. Tapping it opens
 * a picker of its items; the one picked shows and is reported by its position. A fixed name
 * (setSingleText) can't be changed.
 */
public class ConsultSelectSpinner extends LinearLayout implements View.OnClickListener {

    private final TextView labelView;
    private final TextView valueView;
    private String hint;
    private List<ConsultQuestionAreaEntity> items;
    private BaseRecyclerViewAdapter.OnItemClickListener listener;

    public ConsultSelectSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        labelView = new TextView(context);
        valueView = new TextView(context);
        valueView.setPadding(padding, 0, 0, 0);
        addView(labelView);
        addView(valueView);
        setOnClickListener(this);
    }

    public void init(String label, String hint) {
        labelView.setText(label);
        this.hint = hint;
        valueView.setText(hint);
    }

    /** The names to pick from; shows this level, nothing picked yet. */
    public void setItems(List<ConsultQuestionAreaEntity> items) {
        this.items = items;
        valueView.setText(hint);
        setClickable(true);
        setVisibility(VISIBLE);
    }

    /** Shows a fixed name that can't be picked anew. */
    public void setSingleText(String text) {
        items = null;
        valueView.setText(text);
        setClickable(false);
    }

    public String getText() {
        return valueView.getText().toString();
    }

    /** Clears the items and the name picked. */
    public void reset() {
        items = null;
        valueView.setText(hint);
    }

    public void setOnItemClickListener(BaseRecyclerViewAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (items == null || items.isEmpty()) {
            return;
        }
        List<String> names = new ArrayList<>();
        for (ConsultQuestionAreaEntity item : items) {
            names.add(TextUtils.isEmpty(item.getName()) ? "" : item.getName());
        }
        OptionsPickerView<String> picker = new OptionsPickerBuilder(getContext(), (options1, options2, options3, view) -> {
            valueView.setText(names.get(options1));
            if (listener != null) {
                listener.onItemClick(options1, ConsultSelectSpinner.this);
            }
        }).build();
        picker.setPicker(names);
        picker.show();
    }
}
