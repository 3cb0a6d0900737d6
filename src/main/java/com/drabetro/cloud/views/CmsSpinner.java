package com.drabetro.cloud.views;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calnolor.cj_yun.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A drop-down of names: its layout (getLayoutId, with the TextView spinnerText) shows the name
 * picked in getTextColor; a tap lists the names, and the one picked shows and is reported to the
 * item click listener by its position.
 */
public class CmsSpinner extends FrameLayout implements View.OnClickListener {

    private final TextView textView;
    private List<String> list = new ArrayList<>();
    private AdapterView.OnItemClickListener listener;

    public CmsSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        textView = findViewById(R.id.spinnerText);
        textView.setTextColor(ContextCompat.getColor(context, getTextColor()));
        setOnClickListener(this);
    }

    protected int getLayoutId() {
        return R.layout.rongjun_code_spinner;
    }

    protected int getTextColor() {
        return R.color.color_333333;
    }

    public void setList(List<String> list) {
        this.list = list;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (list.isEmpty()) {
            return;
        }
        new AlertDialog.Builder(getContext()).setItems(list.toArray(new CharSequence[0]), (dialog, which) -> {
            textView.setText(list.get(which));
            if (listener != null) {
                listener.onItemClick(null, this, which, which);
            }
        }).show();
    }
}
