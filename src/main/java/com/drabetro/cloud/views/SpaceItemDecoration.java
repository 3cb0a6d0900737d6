/*
 * Gives every cell of a grid an even share of the column spacing so that adjacent cells together
 * leave exactly spacing pixels between them, and adds rowSpacing above each row after the first.
 * With includeEdge, it also adds room at the outer edges and above the first row.
 */
package com.drabetro.cloud.views;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing of a grid of spanCount columns: spacing between columns, rowSpacing between rows;
 * with includeEdge also at the outer edges.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int spanCount;
    private final int spacing;
    private final int rowSpacing;
    private final boolean includeEdge;

    public SpaceItemDecoration(int spanCount, int spacing, int rowSpacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.rowSpacing = rowSpacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        if (includeEdge) {
            // Each cell's left and right share the spacing by its column. For spanCount 3 and
            // spacing 30 with edges, columns get left/right 30/10, 20/20 and 10/30, so every gap,
            // and each outer edge, is 30.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
        } else {
            // Without edges the same grid gets 0/20, 10/10 and 20/0: the outer sides are flush and
            // each inner gap is still 20 + 10 = 30.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
        }
        // Positions below spanCount form the first row, which gets a top offset only when edges
        // are included.
        if (position >= spanCount || includeEdge) {
            outRect.top = rowSpacing;
        }
    }
}
