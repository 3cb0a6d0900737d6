package com.drabetro.cloud.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnolor.cj_yun.R;

/**
 * A screen's title bar: a back button on the left, the title, and a text button on the right.
 */
public class TitleView extends RelativeLayout {

    private final TextView title;

    public TitleView(Context context) {
        this(context, null);
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.title_view, this, true);
        title = findViewById(R.id.title_middle);
    }

    public void setTitle(int titleRes) {
        title.setText(titleRes);
    }

    public void setTitleText(String text) {
        title.setText(text);
    }

    /**
     * Shows the back button, which closes the screen.
     */
    public void initLeftButton() {
        View left = findViewById(R.id.title_left);
        left.setVisibility(VISIBLE);
        left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
    }

    /**
     * Shows the right button; its screen sets the text and the click.
     */
    public void initRightButton() {
        findViewById(R.id.title_right).setVisibility(VISIBLE);
    }
}
