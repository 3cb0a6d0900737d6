/*
 * Inflates a horizontal row and fills it from a LevelEntity in one setData call. The current-level
 * half updates only when my_level is present, so a null one leaves the earlier text and icon in
 * place. The next-level half is hidden when next_level is null or has an empty name, and shown
 * again otherwise, so repeated calls can toggle it either way. Both icons load through the shared
 * image loader, using the grade placeholder drawable.
 */
package com.drabetro.cloud.cjy.task.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnolor.cj_yun.R;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.cjy.task.entity.GradeEntity;
import com.drabetro.cloud.cjy.task.entity.LevelEntity;
import com.drabetro.cloud.cjy.task.entity.MyLevelEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The grade page's level step: the member's level and the next one with the growth it takes; at
 * the highest level only the member's level shows.
 */
public class GradeView extends LinearLayout {

    private final ImageView currentIconView;
    private final TextView currentNameTV;
    private final TextView currentGrowthTV;
    private final View nextLayout;
    private final ImageView nextIconView;
    private final TextView nextNameTV;
    private final TextView nextGrowthTV;

    public GradeView(Context context) {
        this(context, null);
    }

    public GradeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Attaches the layout to this view, so the findViewById calls below can find its children;
        // they must follow the inflate.
        LayoutInflater.from(context).inflate(R.layout.task_grade_view, this, true);
        currentIconView = findViewById(R.id.currentIconView);
        currentNameTV = findViewById(R.id.currentNameTV);
        currentGrowthTV = findViewById(R.id.currentGrowthTV);
        nextLayout = findViewById(R.id.nextLayout);
        nextIconView = findViewById(R.id.nextIconView);
        nextNameTV = findViewById(R.id.nextNameTV);
        nextGrowthTV = findViewById(R.id.nextGrowthTV);
    }

    /**
     * Expects a non-null level, since its fields are read without a null check.
     */
    public void setData(LevelEntity level) {
        MyLevelEntity myLevel = level.getMy_level();
        if (myLevel != null) {
            ImageLoader.getInstance().displayImage(myLevel.getLevel_icon(), currentIconView,
                    ImageOptionsUtils.getOptions(R.drawable.icon_load_grade));
            currentNameTV.setText(myLevel.getLevel_name());
            // The int growth fills the argument of the growth_value string, so 0 shows when the
            // server sent none.
            currentGrowthTV.setText(getResources().getString(R.string.growth_value, myLevel.getCurrent_growth()));
        }
        GradeEntity next = level.getNext_level();
        if (next == null || TextUtils.isEmpty(next.getName())) {
            nextLayout.setVisibility(GONE);
            return;
        }
        nextLayout.setVisibility(VISIBLE);
        ImageLoader.getInstance().displayImage(next.getIcon_url(), nextIconView,
                ImageOptionsUtils.getOptions(R.drawable.icon_load_grade));
        nextNameTV.setText(next.getName());
        nextGrowthTV.setText(getResources().getString(R.string.growth_value, next.getGrowth()));
    }
}
