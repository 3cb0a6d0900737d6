/*
 * Search-results header listing matching platform accounts in a horizontal row, with a more button
 * that opens the platform list screen. init wires both click handlers once. setData supplies the
 * entities and keyword. The handlers read those fields when a tap happens, so they act on the
 * latest setData call.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drabetro.cloud.officialaccount.activity.PlatformMoreActivity;
import com.drabetro.cloud.officialaccount.activity.PublicPlatformDetailActivity;
import com.drabetro.cloud.officialaccount.entity.PlatformDetailEntity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.calnolor.cj_yun.R;

import app.adapter.BaseListAdapter2;
import app.adapter.PlatformSearchAdapter;

import java.util.List;

public class PlatformSearchHeaderView extends LinearLayout {
    private RecyclerView recycler;
    private ImageView moreButton;
    private PlatformSearchAdapter adapter;
    private List<PlatformDetailEntity> entities;
    private String keyword;

    public PlatformSearchHeaderView(Context context) {
        this(context, null);
    }

    public PlatformSearchHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlatformSearchHeaderView(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(final Context context) {
        LinearLayout.inflate(context, R.layout.layout_search_header, this);
        recycler = (RecyclerView) findViewById(R.id.recycler_platform);
        moreButton = (ImageView) findViewById(R.id.iv_more_platform);
        recycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        adapter = new PlatformSearchAdapter();
        adapter.setOnItemClickListener(new BaseListAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick2(View view, int position) {
                PlatformDetailEntity entity = entities.get(position);
                Intent intent = new Intent(getContext(), PublicPlatformDetailActivity.class);
                intent.putExtra("accountid", entity.getAccountId());
                context.startActivity(intent);
            }
        });
        recycler.setAdapter(adapter);
        moreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Intent intent = new Intent(getContext(), PlatformMoreActivity.class);
                intent.putExtra("keyword", keyword);
                intent.putExtra("fromSearch", true);
                getContext().startActivity(intent);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Both fields are replaced before the adapter gets the list, so a tap after this call resolves
     * positions against the new list.
     */
    public void setData(List<PlatformDetailEntity> entities, String keyword) {
        this.keyword = keyword;
        this.entities = entities;
        adapter.setData(getContext(), entities);
    }
}
