package com.drabetro.cloud.cjy.task.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnolor.cj_yun.R;
import com.drabetro.cloud.cjy.task.entity.SignInfoEntity;

/**
 * The Me page's daily sign-in card: whether today is signed, the days signed in a row, and the
 * points a sign-in earns.
 */
public class MineSignView extends LinearLayout {

    private final TextView stateText;
    private final TextView daysText;

    public MineSignView(Context context) {
        this(context, null);
    }

    public MineSignView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.mine_sign_view, this, true);
        stateText = findViewById(R.id.sign_state);
        daysText = findViewById(R.id.sign_days);
    }

    /**
     * Shows the sign-in; null leaves the card as it is.
     */
    public void setSignInfo(SignInfoEntity entity) {
        if (entity == null) {
            return;
        }
        stateText.setText(entity.isSigned() ? getContext().getString(R.string.sign_today_done)
                : getContext().getString(R.string.sign_today_todo, entity.getCredits()));
        daysText.setText(getContext().getString(R.string.sign_days_in_row, entity.getDays()));
    }
}
