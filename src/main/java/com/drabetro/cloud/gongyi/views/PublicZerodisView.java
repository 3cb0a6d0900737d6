/*
 * Shows a module as up to three tabs over a RecyclerView, with one tab for each of the first three
 * child items. Binding rebuilds the tabs and selects the first. Selecting a tab restyles all tabs
 * and sets a new adapter, chosen by the tab's position, holding that child's contents. Tapping a
 * row opens that content's page.
 */
package com.drabetro.cloud.gongyi.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calnolor.cj_yun.R;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.cmstopcloud.librarys.views.refresh.RefreshAdapter;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.utils.ImageDisplayUtils;

import java.util.List;

/**
 * The "zero distance" module: up to three tabs, one per child item (happy home, help for the
 * disabled, wishes, in that order), each showing its child's contents with that kind's adapter.
 * A tap on a content opens its page.
 */
public class PublicZerodisView extends LinearLayout {

    private final LinearLayout tabsLayout;
    private final RecyclerView recyclerView;
    /**
     * The current item's children, kept so that selectTab can read the chosen child's contents.
     */
    private List<NewItem> sections;

    public PublicZerodisView(Context context) {
        this(context, null);
    }

    public PublicZerodisView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.layout_public_zerodis, this);
        tabsLayout = findViewById(R.id.ll_zerodis_tabs);
        recyclerView = findViewById(R.id.recycler_zerodis);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    public void bindData(NewItem item) {
        sections = item.getItems();
        tabsLayout.removeAllViews();
        // With no children there are no tabs and the list is cleared, so a reused view shows
        // nothing from its last bind.
        if (sections == null || sections.isEmpty()) {
            recyclerView.setAdapter(null);
            return;
        }
        // Caps the tabs at three. For example, five children give three tabs and two children give
        // two.
        for (int i = 0; i < sections.size() && i < 3; i++) {
            // A final copy of i, so each tab's listener selects its own position.
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(sections.get(i).getTitle());
            tab.setGravity(Gravity.CENTER);
            // Values given to setPadding are pixels, not density-independent units.
            tab.setPadding(0, 12, 0, 12);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index);
                }
            });
            // A width of 0 with weight 1 shares the row equally among the tabs.
            tabsLayout.addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        // The first tab is selected on every bind, whatever was chosen before.
        selectTab(0);
    }

    private void selectTab(int index) {
        for (int i = 0; i < tabsLayout.getChildCount(); i++) {
            TextView tab = (TextView) tabsLayout.getChildAt(i);
            // Every tab is restyled, so only the chosen one keeps the selected background and
            // colour.
            tab.setBackgroundResource(i == index ? R.drawable.bg_notice_choosed : R.drawable.bg_notice);
            tab.setTextColor(getResources().getColor(i == index ? R.color.color_eb4038 : R.color.color_666666));
        }
        // Index 0 gets the happy-home adapter and 1 the help-for-the-disabled adapter. Any other
        // index gets the wishes adapter, and only 2 can occur because there are at most three
        // tabs.
        final ZerodisAdapter adapter = index == 0 ? new HappyHomeAdapter(getContext())
                : index == 1 ? new HelpDisabledAdapter(getContext()) : new WishesAdapter(getContext());
        // A new adapter is made on each selection and filled with that child's contents.
        adapter.setList(sections.get(index).getContents());
        adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // The adapter is final so the listener can read the tapped row from the same
                // adapter it belongs to.
                ActivityUtils.startNewsDetailActivity(getContext(), adapter.getItem(position));
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * A row per content: picture, title and summary.
     */
    public abstract static class ZerodisAdapter extends RefreshAdapter<NewItem> {

        public ZerodisAdapter(Context context) {
            super(context);
        }

        @Override
        public RecyclerViewWithHeaderFooter.BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            // Each row uses the same charity row layout as ModuleGroupView's rows.
            return new RecyclerViewWithHeaderFooter.BaseViewHolder(
                    LayoutInflater.from(context).inflate(R.layout.item_charity_row, parent, false));
        }

        @Override
        public void onBindItemViewHolder(RecyclerViewWithHeaderFooter.BaseViewHolder holder, int position) {
            NewItem item = getItem(position);
            ((TextView) holder.itemView.findViewById(R.id.tv_row_title)).setText(item.getTitle());
            TextView desc = holder.itemView.findViewById(R.id.tv_row_desc);
            desc.setText(item.getSummary());
            // The summary and image are hidden when empty, so a row with only a title takes no
            // extra space.
            desc.setVisibility(TextUtils.isEmpty(item.getSummary()) ? GONE : VISIBLE);
            ImageView thumb = holder.itemView.findViewById(R.id.iv_row_thumb);
            thumb.setVisibility(TextUtils.isEmpty(item.getThumb()) ? GONE : VISIBLE);
            ImageDisplayUtils.displayImage(item.getThumb(), thumb, ImageOptionsUtils.getListOptions(4));
        }
    }

    /** The happy-home contents ("happyhome"). */
    public static class HappyHomeAdapter extends ZerodisAdapter {
        /**
         * Adds nothing to the base rows. The subclass only marks which kind of content the tab
         * shows.
         */
        public HappyHomeAdapter(Context context) {
            super(context);
        }
    }

    /** The help-for-the-disabled contents ("helpdisabled"). */
    public static class HelpDisabledAdapter extends ZerodisAdapter {
        /**
         * Draws the same rows as the base, for the second tab.
         */
        public HelpDisabledAdapter(Context context) {
            super(context);
        }
    }

    /** The wishes ("wishes"). */
    public static class WishesAdapter extends ZerodisAdapter {
        /**
         * Draws the same rows as the base, for the third tab and any index past it.
         */
        public WishesAdapter(Context context) {
            super(context);
        }
    }
}
