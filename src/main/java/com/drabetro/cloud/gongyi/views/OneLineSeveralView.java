/*
 * Shows the child items of a NewItem in a five-column grid and opens the detail screen for
 * whichever cell is tapped. The grid and its adapter are built once, in the constructor; setData
 * then fills the adapter and installs a click listener that reads from the same list.
 */
package com.drabetro.cloud.gongyi.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.BaseListAdapter2;
import app.news.adapter.OrganizationAdapter;

import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.NewItem;
import com.calnolor.cj_yun.R;

import java.util.List;

public class OneLineSeveralView extends LinearLayout {

    private RecyclerView recyclerView;

    private OrganizationAdapter adapter;

    public OneLineSeveralView(Context context) {
        this(context, null);
    }

    public OneLineSeveralView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OneLineSeveralView(Context context, AttributeSet attrs, int defStyleAtrr) {
        super(context, attrs, defStyleAtrr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.layout_organizations, this);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_oragnization);
        // Five cells per row. Further items wrap onto new rows.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 5);
        recyclerView.setLayoutManager(manager);

        adapter = new OrganizationAdapter();
        recyclerView.setAdapter(adapter);
    }

    public void setData(NewItem newItem) {
        List<NewItem> items = newItem.getItems();
        // A null or empty child list returns early, so the previous contents and click listener
        // stay in place.
        if (items == null || items.size() == 0) {
            return;
        }

        adapter.setItems(getContext(), items);
        // The listener captures the list from this call, which is the list just handed to the
        // adapter, so pos indexes the same data the grid shows.
        adapter.setOnItemClickListener(new BaseListAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick2(View view, int pos) {
                NewItem newItem = items.get(pos);
                ActivityUtils.startNewsDetailActivity(getContext(), newItem);
            }
        });
    }
}
