/*
 * Fetches the signed-in member's points, the points rules, the latest exchanges and the goods list
 * all at once. Each request goes into one shared list, and every new load or destroy cancels and
 * empties that list. Loads run after the views are set up and again on each restart. Only the
 * goods answer moves the loading view between loading, empty, failed and shown. A tap on a good
 * opens GoodDetailActivity with its id and the statement kept from the last goods answer that had
 * goods.
 */
package com.drabetro.cloud.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calnolor.cj_yun.R;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.ExchangeRecordGood;
import com.drabetro.cloud.entities.GoodsDetailEntityData;
import com.drabetro.cloud.entities.GoodsEntity;
import com.drabetro.cloud.entities.GoodsListEntity;
import com.drabetro.cloud.entities.RuleEntity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsListSubscriber;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

import java.util.ArrayList;
import java.util.List;

import app.adapter.ExchangeRecordAdapter;
import app.adapter.GoodsGridAdapter;
import app.adapter.MyIntegralRuleAdapter;

/**
 * The points mall, opened from the Me page: the member's points, the points rules with the
 * member's count today, the latest exchanges, and the goods, a tap on one opening its detail.
 */
public class IntegarlMallActivity extends BaseActivity {

    /**
     * How many of the latest exchanges requestExchangeRecords is asked for.
     */
    private static final int RECORD_COUNT = 10;

    private LoadingView loadingView;
    private TextView pointsText;
    private GoodsGridAdapter goodsAdapter;
    private MyIntegralRuleAdapter ruleAdapter;
    private ExchangeRecordAdapter recordAdapter;
    /**
     * Taken from the last goods answer that had goods and passed to each good's detail; null until
     * such an answer comes.
     */
    private String statement;
    /**
     * Every request of the current load, points included, so cancelRequests can cancel them
     * together at the next load and on destroy.
     */
    private final List<OpenCmsClient> requests = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_integarl_mall;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        TitleView titleView = findView(R.id.title_view);
        titleView.initLeftButton();
        titleView.setTitle(R.string.title_integral_mall);
        pointsText = findView(R.id.mall_points_text);
        loadingView = findView(R.id.loading_view);
        loadingView.setFailedClickListener(new LoadingView.FailedClickListener() {
            @Override
            public void onFailedClick() {
                loadData();
            }
        });

        ruleAdapter = new MyIntegralRuleAdapter();
        // The rules list starts empty and stays as it is until a rules answer replaces it.
        ruleAdapter.setList(this, new ArrayList<RuleEntity>());
        ListView ruleList = findView(R.id.mall_rule_list);
        ruleList.setAdapter(ruleAdapter);

        recordAdapter = new ExchangeRecordAdapter();
        recordAdapter.setItems(this, new ArrayList<ExchangeRecordGood>());
        RecyclerView recordList = findView(R.id.mall_record_list);
        recordList.setLayoutManager(new LinearLayoutManager(this));
        recordList.setAdapter(recordAdapter);

        goodsAdapter = new GoodsGridAdapter();
        GridView goodsGrid = findView(R.id.mall_goods_grid);
        goodsGrid.setAdapter(goodsAdapter);
        goodsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // openGoods returns early on a null good, so a tap on a cell with no item opens
                // nothing.
                openGoods(goodsAdapter.getItem(position));
            }
        });
    }

    @Override
    protected void afterViewInit() {
        loadData();
    }

    /**
     * Back from a good's detail or exchange, the points, the goods left and the latest exchanges
     * are asked again.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        loadData();
    }

    /**
     * The goods decide what the page shows: the loading view covers the page until they first
     * come, and shows failed or empty when they don't. A new load drops the answers of the last.
     */
    private void loadData() {
        cancelRequests();
        // The spinner covers the page only while no goods are shown. On a restart with goods
        // already on screen, the old page stays visible while the new answers come.
        if (goodsAdapter.getCount() == 0) {
            loadingView.startLoading();
        }
        // loadPoints adds its request to the same list, so the next load or destroy cancels it
        // with the rest.
        loadPoints();
        requests.add(CTMediaCloudRequest.getInstance().requestIntegarlRules(AccountUtils.getMemberId(this),
                RuleEntity.class, new CmsListSubscriber<RuleEntity>(this) {
                    @Override
                    public void onSuccess(List<RuleEntity> rules) {
                        // Rules and exchanges replace their lists whenever they arrive, in any
                        // order relative to the goods answer.
                        ruleAdapter.setList(IntegarlMallActivity.this, rules);
                    }

                    // A failed rules answer leaves the list as it was and does not touch the
                    // loading view.
                    @Override
                    public void onFailure(String error) {
                    }
                }));
        requests.add(CTMediaCloudRequest.getInstance().requestExchangeRecords(RECORD_COUNT, ExchangeRecordGood.class,
                new CmsListSubscriber<ExchangeRecordGood>(this) {
                    @Override
                    public void onSuccess(List<ExchangeRecordGood> records) {
                        recordAdapter.setItems(IntegarlMallActivity.this, records);
                    }

                    @Override
                    public void onFailure(String error) {
                    }
                }));
        requests.add(CTMediaCloudRequest.getInstance().requestIntegarlGoodsList(GoodsListEntity.class,
                new CmsSubscriber<GoodsListEntity>(this) {
                    @Override
                    public void onSuccess(GoodsListEntity data) {
                        // A goods answer with no goods shows the empty state even when an earlier
                        // load had shown goods; statement and the grid keep their old values.
                        if (data == null || data.getLists() == null || data.getLists().isEmpty()) {
                            loadingView.showEmpty();
                            return;
                        }
                        statement = data.getStatement();
                        goodsAdapter.setGoods(IntegarlMallActivity.this, data.getLists(), getString(R.string.credits));
                        loadingView.stopLoading();
                    }

                    @Override
                    public void onFailure(String error) {
                        // With goods still shown from an earlier load, a failure keeps them on
                        // screen instead of covering them with the failed view.
                        if (goodsAdapter.getCount() == 0) {
                            loadingView.showFailed();
                        }
                    }
                }));
    }

    /** The member's points show above the mall when a member is signed in. */
    private void loadPoints() {
        // Signed out, the points line is hidden and no request is made.
        if (!AccountUtils.isLogin(this)) {
            pointsText.setVisibility(View.GONE);
            return;
        }
        requests.add(CTMediaCloudRequest.getInstance().requestMemberIntegral(AccountUtils.getMemberId(this),
                GoodsDetailEntityData.class, new CmsSubscriber<GoodsDetailEntityData>(this) {
                    @Override
                    public void onSuccess(GoodsDetailEntityData data) {
                        // A null answer leaves the points line as it was, visible or hidden.
                        if (data != null) {
                            pointsText.setText(getString(R.string.my_integral, data.getCredits()));
                            pointsText.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        // A failure hides the points even if an earlier load had shown them.
                        pointsText.setVisibility(View.GONE);
                    }
                }));
    }

    private void openGoods(GoodsEntity goods) {
        if (goods == null) {
            return;
        }
        Intent intent = new Intent(this, GoodDetailActivity.class);
        // The detail gets the good's id and the mall statement under these two keys.
        intent.putExtra("goods_id", goods.getGoods_id());
        intent.putExtra("statement", statement);
        startActivity(intent);
    }

    private void cancelRequests() {
        for (OpenCmsClient request : requests) {
            cancelApiRequest(request);
        }
        // Emptied after cancelling, so the list holds only the requests of the load that follows.
        requests.clear();
    }

    @Override
    protected void onDestroy() {
        // Cancels every request of the last load still in the list.
        super.onDestroy();
        cancelRequests();
    }

    @Override
    public void onClick(View v) {
    }
}
