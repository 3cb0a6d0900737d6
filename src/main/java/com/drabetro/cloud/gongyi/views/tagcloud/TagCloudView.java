/*
 * setAdapter adds one child per tag and gives each a fixed point on the unit sphere. A runnable
 * posts itself every 40 ms from attach until detach, adds a small angle and asks for a new layout.
 * Each layout turns every point about the vertical axis by that angle, places its child, sets the
 * child's scale, alpha and elevation from its depth, and then tells the adapter the depth.
 */
package com.drabetro.cloud.gongyi.views.tagcloud;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.drabetro.cloud.gongyi.views.tagcloud.geometry.Point3DF;

import java.util.ArrayList;
import java.util.List;

/**
 * Places an adapter's tags on a sphere and turns it slowly about the vertical axis. A tag at the
 * front is drawn full size and opaque, one at the back smaller and fainter.
 */
public class TagCloudView extends ViewGroup implements Runnable {

    private static final long FRAME_MILLIS = 40;
    /** Radians the sphere turns per frame. */
    private static final float STEP = 0.01f;
    private static final float MIN_SCALE = 0.6f;

    private TagsAdapter adapter;
    private final List<Point3DF> points = new ArrayList<>();
    private float angle;

    public TagCloudView(Context context) {
        this(context, null);
    }

    public TagCloudView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagsAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        points.clear();
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            addView(adapter.getView(getContext(), i, this));
            // Spread evenly over the unit sphere (golden-angle spiral).
            float y = count == 1 ? 0 : 1 - 2f * i / (count - 1);
            // With 5 tags, tag 0 sits at the top pole (y 1, ring radius 0) and tag 2 on the
            // equator (y 0, radius 1). Theta grows by about 2.4 rad per tag, so neighbours on the
            // spiral fall far apart. A single tag goes on the equator instead of dividing by zero.
            float r = (float) Math.sqrt(1 - y * y);
            double theta = Math.PI * (3 - Math.sqrt(5)) * i;
            points.add(new Point3DF((float) (Math.cos(theta) * r), y, (float) (Math.sin(theta) * r)));
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured with no limit, so each tag keeps its natural size; only the scale
        // set in onLayout shrinks it.
        measureChildren(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        float centerX = (r - l) / 2f;
        float centerY = (b - t) / 2f;
        // A view 400 by 300 gives the centre (200, 150) and a radius of 112.5, which leaves a
        // margin round the sphere.
        float radius = Math.min(centerX, centerY) * 0.75f;
        double cos = Math.cos(angle);
        double sin = Math.sin(angle);
        for (int i = 0; i < getChildCount() && i < points.size(); i++) {
            View child = getChildAt(i);
            Point3DF p = points.get(i);
            float x = (float) (p.x * cos + p.z * sin);
            float z = (float) (-p.x * sin + p.z * cos);
            // z runs from -1 at the back to 1 at the front. A z of -1 gives scale 0.6 and alpha
            // 0.3, and a z of 1 gives scale 1 and alpha 1.
            float depth = (z + 1) / 2;
            float scale = MIN_SCALE + (1 - MIN_SCALE) * depth;
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            int left = (int) (centerX + x * radius - w / 2f);
            int top = (int) (centerY + p.y * radius - h / 2f);
            child.layout(left, top, left + w, top + h);
            child.setScaleX(scale);
            child.setScaleY(scale);
            child.setAlpha(0.3f + 0.7f * depth);
            // Elevation follows depth, so front tags draw over back ones.
            child.setTranslationZ(depth);
            if (adapter != null) {
                adapter.onItemChanged(child, i, depth);
            }
        }
    }

    @Override
    public void run() {
        angle += STEP;
        requestLayout();
        postDelayed(this, FRAME_MILLIS);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Any earlier post is removed first, so a re-attach never runs two loops at once.
        removeCallbacks(this);
        postDelayed(this, FRAME_MILLIS);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(this);
        super.onDetachedFromWindow();
    }
}
