/*
 * Shows a horizontal row of recommended platform accounts under a module header, and opens a
 * platform's detail screen when one is tapped. Adapter and click wiring are set once in init.
 * bindData supplies the list, and taps index into that same stored list.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drabetro.cloud.officialaccount.activity.PublicPlatformDetailActivity;
import com.drabetro.cloud.officialaccount.entity.PlatformDetailEntity;
import com.drabetro.cloud.officialaccount.entity.PlatformItem;
import com.calnolor.cj_yun.R;

import app.adapter.BaseListAdapter2;
import app.adapter.PlatformRecommendAdapter;

import java.util.List;

/**
 * 平台推荐
 */
public class PlatformRecommendView extends LinearLayout implements BaseListAdapter2.OnItemClickListener {
    private Context context;
    private ModuleHeaderView header;
    private RecyclerView recycler;
    private PlatformRecommendAdapter adapter;
    private List<PlatformDetailEntity> recommends;

    public PlatformRecommendView(Context context) {
        this(context, null);
    }

    public PlatformRecommendView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlatformRecommendView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LinearLayout.inflate(context, R.layout.layout_platform_recommend, this);
        header = (ModuleHeaderView) findViewById(R.id.module_header);
        recycler = (RecyclerView) findViewById(R.id.recycler_recommend);
        recycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        adapter = new PlatformRecommendAdapter();
        adapter.setOnItemClickListener(this);
        recycler.setAdapter(adapter);
    }

    /**
     * The list is stored even when null or empty, but then the method returns before the adapter
     * and header are updated, so they keep their previous contents.
     */
    public void bindData(PlatformItem item) {
        List<PlatformDetailEntity> recommends = item.getRecommends();
        this.recommends = recommends;
        if (recommends == null || recommends.size() == 0) {
            return;
        }
        adapter.setData(context, recommends);
        header.bindData(item);
    }

    /**
     * position indexes the recommends list given to the adapter. The tapped entry's account id
     * goes to the detail screen as the "accountid" extra, started from the context passed at
     * construction.
     */
    @Override
    public void onItemClick2(View view, int position) {
        PlatformDetailEntity entity = recommends.get(position);
        Intent intent = new Intent(getContext(), PublicPlatformDetailActivity.class);
        intent.putExtra("accountid", entity.getAccountId());
        context.startActivity(intent);
    }
}
