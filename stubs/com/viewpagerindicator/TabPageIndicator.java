/*
 * Stand-in for ViewPagerIndicator's TabPageIndicator as the app customised it (a tab strip over a
 * ViewPager, with selected and unselected text styles and an indicator line running from a start
 * to an end colour), which no
 * registry serves as a usable artifact. Called members only.
 */
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * One tab per page of the pager, titled with the adapter's page titles; tapping a tab shows its
 * page, and the selected tab follows the pager. The selected tab has its own text size and colour
 * and a line under it in the indicator's colour.
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    private final LinearLayout tabs;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private int selected;
    private int selectTextSize = 16;
    private int unSelectTextSize = 15;
    private int selectTextColor = 0xFF333333;
    private int unSelectTextColor = 0xFF999999;
    private int indicatorStartColor = 0xFFDA1D22;
    private int indicatorEndColor = 0xFFDA1D22;
    private boolean specialTheme;

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        setWillNotDraw(false);
        tabs = new LinearLayout(context);
        tabs.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Shows the pager's pages as tabs; the pager must have its adapter.
     */
    public void setViewPager(ViewPager pager) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        pager.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    /**
     * Builds the tabs again from the pager's adapter.
     */
    public void notifyDataSetChanged() {
        tabs.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(index);
                }
            });
            tabs.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
        selected = Math.min(viewPager.getCurrentItem(), Math.max(0, count - 1));
        updateTabs();
    }

    /**
     * Shows the page at the index and selects its tab.
     */
    public void setCurrentItem(int item) {
        viewPager.setCurrentItem(item);
        selected = item;
        updateTabs();
    }

    public TabPageIndicator setSelectTextSize(int sp) {
        selectTextSize = sp;
        updateTabs();
        return this;
    }

    public TabPageIndicator setUnSelectTextSize(int sp) {
        unSelectTextSize = sp;
        updateTabs();
        return this;
    }

    public TabPageIndicator setSelectTextColor(int color) {
        selectTextColor = color;
        updateTabs();
        return this;
    }

    public TabPageIndicator setUnSelectTextColor(int color) {
        unSelectTextColor = color;
        updateTabs();
        return this;
    }

    public void setIndicatorStartColor(int color) {
        indicatorStartColor = color;
        invalidate();
    }

    public void setIndicatorEndColor(int color) {
        indicatorEndColor = color;
        invalidate();
    }

    /**
     * On a themed header the line takes the selected tab's text colour instead of its own.
     */
    public void setSpecialTheme(boolean specialTheme) {
        this.specialTheme = specialTheme;
        invalidate();
    }

    private void updateTabs() {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            tab.setSelected(i == selected);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, i == selected ? selectTextSize : unSelectTextSize);
            tab.setTextColor(i == selected ? selectTextColor : unSelectTextColor);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabs.getChildAt(selected);
        if (tab == null || tab.getWidth() == 0) {
            return;
        }
        float height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        float left = tab.getLeft() + tab.getWidth() / 4f;
        float right = tab.getRight() - tab.getWidth() / 4f;
        if (specialTheme) {
            indicatorPaint.setShader(null);
            indicatorPaint.setColor(selectTextColor);
        } else {
            indicatorPaint.setShader(new LinearGradient(left, 0, right, 0, indicatorStartColor, indicatorEndColor,
                    Shader.TileMode.CLAMP));
        }
        canvas.drawRect(left, getHeight() - height, right, getHeight(), indicatorPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        selected = position;
        updateTabs();
        View tab = tabs.getChildAt(position);
        if (tab != null) {
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
