/*
 * Shows the top area of a special topic (its picture, title and summary) above a grid of category
 * titles. A bind method fills the stored entity and the category list. refreshData draws the top
 * area from the entity, and setCategoryList builds the grid from the categories. A tap on a grid
 * cell passes the cell's index to the listener set by the last bind call. The page then uses
 * isCategoryPosition to tell the "more" cell apart from a real category, and selectCategory to
 * mark the choice.
 */
package com.drabetro.cloud.views;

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
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.SlideNewsEntity;
import com.drabetro.cloud.entities.SpecialItemListEntity;
import com.drabetro.cloud.politics.entity.PoliticsListInfo;
import com.drabetro.cloud.utils.ImageDisplayUtils;

import java.util.ArrayList;
import java.util.List;

import app.adapter.TabPagerAdapter;

/**
 * The head of a special topic or politics page: the topic's picture, title and summary, and a
 * grid of its categories (at most 7 and a "more" cell until expanded) that reports taps.
 */
public class SpecialHeaderView extends LinearLayout {

    /** Hears which category cell was tapped. */
    public interface OnCategoryClickListener {
        void onCategoryClick(int position);
    }

    /** The page that shows this header. */
    public interface HeaderListener {
        void refreshHeader();
    }

    /**
     * More than this many categories collapse to COLLAPSED_COUNT - 1 titles and a "more" cell.
     * Exactly this many are all shown.
     */
    private static final int COLLAPSED_COUNT = 8;

    private final ImageView thumbView;
    private final TextView titleView;
    private final TextView summaryView;
    private final ScrollViewGridView categoryGrid;
    private final TabPagerAdapter categoryAdapter;
    /**
     * Holds every category title in bind order. The grid shows a copy of it, cut down when
     * collapsed.
     */
    private final List<String> categories = new ArrayList<>();
    /**
     * Stores the last mode passed to setCategoryList, so refreshHeader and isCategoryPosition use
     * the same layout that is on screen.
     */
    private boolean showAll;
    private SpecialItemListEntity entity;
    private OnCategoryClickListener categoryListener;

    public SpecialHeaderView(Context context) {
        this(context, null);
    }

    public SpecialHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.special_header_view, this);
        thumbView = findViewById(R.id.special_header_thumb);
        titleView = findViewById(R.id.special_header_title);
        summaryView = findViewById(R.id.special_header_summary);
        categoryGrid = findViewById(R.id.special_header_grid);
        categoryAdapter = new TabPagerAdapter(context);
        categoryGrid.setAdapter(categoryAdapter);
        // The index is the cell's place in the grid as shown. When the grid is collapsed, index 7
        // is the "more" cell, not a category.
        categoryAdapter.setOnItemClickListener(new TabPagerAdapter.OnItemClickListener() {
            @Override
            public void onClick(int index) {
                if (categoryListener != null) {
                    categoryListener.onCategoryClick(index);
                }
            }
        });
    }

    /** Shows the topic's top area; the categories stay hidden. */
    public void bindData(SpecialItemListEntity entity, NewItem item, HeaderListener listener) {
        this.entity = entity;
        refreshData();
    }

    /** Shows the topic's top area, and its tags as categories when the topic is of type 1. */
    public void bindSpecial(SpecialItemListEntity entity, NewItem item, OnCategoryClickListener listener) {
        this.entity = entity;
        categoryListener = listener;
        categories.clear();
        // Only a type-1 topic with a tag list gets categories. Any other topic leaves the list
        // empty, so the next setCategoryList hides the grid.
        if (entity != null && entity.getType() == 1 && entity.getList() != null) {
            for (SpecialItemListEntity.TagListEntity tag : entity.getList()) {
                categories.add(tag.getTag());
            }
        }
        // Only the top area is redrawn here. The grid shows the new categories after
        // setCategoryList or refreshHeader is called.
        refreshData();
    }

    /** Shows the politics lists as categories, under no top area. */
    public void bindPolitics(PoliticsListInfo info, OnCategoryClickListener listener) {
        // Clearing the entity means a later refreshData hides the picture, title and summary.
        entity = null;
        categoryListener = listener;
        categories.clear();
        if (info != null && info.getLists_info() != null) {
            for (PoliticsListInfo.ListsInfo list : info.getLists_info()) {
                categories.add(list.getTitle());
            }
        }
    }

    public void refreshData() {
        // A null entity or a null top area hides the picture and the summary, because setText
        // hides any empty text.
        SpecialItemListEntity.Toparea top = entity == null ? null : entity.getToparea();
        thumbView.setVisibility(top == null || TextUtils.isEmpty(top.getThumb()) ? GONE : VISIBLE);
        if (top != null && !TextUtils.isEmpty(top.getThumb())) {
            ImageDisplayUtils.displayImage(top.getThumb(), thumbView, ImageOptionsUtils.getOptions(R.drawable.default_image));
        }
        setText(titleView, entity == null ? null : entity.getTitle());
        setText(summaryView, top == null ? null : top.getSummary());
    }

    public void refreshHeader() {
        refreshData();
        setCategoryList(showAll);
    }

    private static void setText(TextView view, String text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    /** Shows every category, or 7 and a "more" cell when there are more than 8. */
    public void setCategoryList(boolean showAll) {
        this.showAll = showAll;
        // The grid works on a copy, so the collapsed cut never shrinks categories.
        List<String> titles = new ArrayList<>(categories);
        if (!showAll && titles.size() > COLLAPSED_COUNT) {
            // With 10 categories collapsed, titles 0 to 6 stay and "more" is added, giving 8
            // cells.
            titles = new ArrayList<>(titles.subList(0, COLLAPSED_COUNT - 1));
            titles.add(getResources().getString(R.string.more));
        }
        // The list getSelectedStates returns is padded to the full category count. Only the first
        // entry added to an empty list is true, so a fresh grid starts with the first category
        // selected and keeps any existing selection.
        List<Boolean> selected = categoryAdapter.getSelectedStates();
        while (selected.size() < categories.size()) {
            selected.add(selected.isEmpty());
        }
        categoryGrid.setVisibility(titles.isEmpty() ? GONE : VISIBLE);
        categoryAdapter.setTitles(titles);
    }

    /** Whether the position is the "more" cell of the collapsed grid. */
    public boolean isCategoryPosition(int position) {
        // This is true only for index 7 while collapsed with at least 9 categories. Expanded, or
        // with 8 or fewer categories, every index is a category.
        return !showAll && categories.size() > COLLAPSED_COUNT && position == COLLAPSED_COUNT - 1;
    }

    /**
     * The entry at the given position becomes true and every other entry false. A position outside
     * the padded list leaves nothing selected.
     */
    public void selectCategory(int position) {
        List<Boolean> selected = categoryAdapter.getSelectedStates();
        for (int i = 0; i < selected.size(); i++) {
            selected.set(i, i == position);
        }
        categoryAdapter.notifyDataSetChanged();
    }

    public void selectPage(int position) {
        selectCategory(position);
    }

    /** The header shows no slide. */
    public SlideNewsEntity getSlideNewsEntity() {
        return null;
    }

    /**
     * These slide calls do nothing, because the header keeps no slide.
     */
    public void startAutoSlide() {
    }

    public void stopAutoSlide() {
    }

    public void releaseSlide() {
    }
}
