package com.drabetro.cloud.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calnolor.cj_yun.R;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.MenuEntity;
import com.drabetro.cloud.utils.ImageDisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A bar of tabs side by side, one per menu: each shows the menu's icon (when it has one) and
 * name. A tapped tab is marked selected and reported to the listener with the position it was
 * added under and its menu.
 */
public class TabItemGroup extends LinearLayout {

    /**
     * Told of each tapped tab: its view, the position it was added under and its menu.
     */
    public interface OnItemChangeListener {
        void onItemChanged(LinearLayout view, int position, MenuEntity menuEntity);
    }

    private final List<LinearLayout> items = new ArrayList<>();
    private OnItemChangeListener listener;

    public TabItemGroup(Context context) {
        this(context, null);
    }

    public TabItemGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setOnItemChangeListener(OnItemChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Adds a tab for the menu at the end of the bar; a tap on it reports the position.
     */
    public void addItem(final MenuEntity menuEntity, final int position) {
        final LinearLayout item = (LinearLayout) LayoutInflater.from(getContext())
                .inflate(R.layout.tab_item_group_item, this, false);
        ((TextView) item.findViewById(R.id.tab_item_name)).setText(menuEntity.getName());
        ImageView icon = item.findViewById(R.id.tab_item_icon);
        if (TextUtils.isEmpty(menuEntity.getIcon())) {
            icon.setVisibility(GONE);
        } else {
            ImageDisplayUtils.displayImage(menuEntity.getIcon(), icon, ImageOptionsUtils.getListOptions(0));
        }
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectItem(items.indexOf(item));
                if (listener != null) {
                    listener.onItemChanged(item, position, menuEntity);
                }
            }
        });
        items.add(item);
        addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        // Colours the new tab as unselected, keeping the selection the bar has.
        selectItem(indexOfSelected());
    }

    /**
     * Marks the tab at the index (its place in the bar) selected and the others not; no listener
     * is told.
     */
    public void selectItem(int index) {
        for (int i = 0; i < items.size(); i++) {
            LinearLayout item = items.get(i);
            item.setSelected(i == index);
            ((TextView) item.findViewById(R.id.tab_item_name)).setTextColor(i == index
                    ? ActivityUtils.getThemeColor(getContext())
                    : ContextCompat.getColor(getContext(), R.color.color_999999));
        }
    }

    private int indexOfSelected() {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isSelected()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Hides the tab at the index while keeping its place in the bar.
     */
    public void setItemInvisible(int index) {
        if (index >= 0 && index < items.size()) {
            items.get(index).setVisibility(INVISIBLE);
        }
    }

    /**
     * Shows the count on the tab at the index, "99+" above 99; no badge at 0.
     */
    public void setItemBadge(int index, int count) {
        if (index < 0 || index >= items.size()) {
            return;
        }
        TextView badge = items.get(index).findViewById(R.id.tab_item_badge);
        badge.setVisibility(count > 0 ? VISIBLE : GONE);
        badge.setText(count > 99 ? "99+" : String.valueOf(count));
    }
}
