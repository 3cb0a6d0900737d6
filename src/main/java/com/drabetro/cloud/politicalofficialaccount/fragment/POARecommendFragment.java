/*
 * Shows keyword search results as one sectioned list of accounts, politics consults and
 * information items, each group headed by a category row. Results come either from the "entity"
 * and "keyWord" arguments once the views exist, or later through showSearchResults, which fills
 * only an empty adapter; resetAdapter empties it so the next call takes effect. buildResultItems
 * flattens the result groups into rows and writes the keyword and last-row flags onto the source
 * entities. Taps are routed by item type to consult, account or information detail screens.
 */
package com.drabetro.cloud.politicalofficialaccount.fragment;

import android.os.Bundle;
import android.view.View;

import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.consult.utils.ConsultDetailUtils;
import com.drabetro.cloud.consult.entity.ConsultNewsItem;
import com.drabetro.cloud.politicalofficialaccount.adapter.POASearchResultAdapter;
import com.drabetro.cloud.politicalofficialaccount.utils.POAAccountUtils;
import com.drabetro.cloud.politicalofficialaccount.utils.POADetailUtils;
import com.drabetro.cloud.politicalofficialaccount.utils.POASearchResultUtils;
import com.drabetro.cloud.politicalofficialaccount.entity.CategoryEntity;
import com.drabetro.cloud.politicalofficialaccount.entity.POAAccountEntity;
import com.drabetro.cloud.politicalofficialaccount.entity.POAInfoItemEntity;
import com.drabetro.cloud.politicalofficialaccount.entity.POASearchResultItemEntity;
import com.drabetro.cloud.politicalofficialaccount.entity.POASearchResultListEntity;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.calnolor.cj_yun.R;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class POARecommendFragment extends BaseFragment implements
        BaseRecyclerViewAdapter.OnItemClickListener {

    protected PullToRefreshRecyclerView refreshView;
    protected RecyclerViewWithHeaderFooter listView;
    /**
     * Created in initView, so it is null until the views are built; the null checks in
     * showSearchResults, resetAdapter and onItemClick cover calls made before that.
     */
    protected POASearchResultAdapter adapter;


    /**
     * Fills the list only when the adapter exists and holds no rows; while rows are shown, new
     * results are dropped until resetAdapter clears them. Example: after afterViewInit loaded
     * three rows, a call with fresh results changes nothing.
     */
    public void showSearchResults(POASearchResultListEntity entity, String keyWord) {
        if (adapter != null && adapter.getDataSize() == 0) {
            adapter.setList(buildResultItems(entity, keyWord));
        }
    }

    /**
     * Rows come out in a fixed order: account group, politics group, information group, and a
     * group with a null or empty data list adds nothing, not even its header. Example: two
     * accounts and one consult give five rows: account header, account, account, politics header,
     * consult. The flags are set on the entity objects held by the passed result.
     */
    private List<POASearchResultItemEntity> buildResultItems(POASearchResultListEntity entity,
                                                             String keyWord) {
        List<POASearchResultItemEntity> list = new ArrayList<>();
        if (!isGovEmpty(entity)) {
            POASearchResultItemEntity itemEntity = new POASearchResultItemEntity();
            CategoryEntity category = new CategoryEntity();
            category.setName(currentActivity.getResources().getString(R.string
                    .political_official_account));
            // The account header hides both its top and bottom, while the politics and information
            // headers show both.
            category.setBottomVisible(false);
            category.setTopVisible(false);
            itemEntity.setCategory(category);
            list.add(itemEntity);

            List<POAAccountEntity> govData = entity
                    .getGov()
                    .getData();
            for (int i = 0; i < govData.size(); i++) {
                POAAccountEntity account = govData.get(i);
                // Only the last entry of each group gets bottomVisible set to false; earlier
                // entries keep the value they arrived with.
                if (i == govData.size() - 1) {
                    account.setBottomVisible(false);
                }
                account.setHighlightWord(keyWord);
                POASearchResultItemEntity itemEntity1 = new POASearchResultItemEntity();
                itemEntity1.setAccount(account);
                list.add(itemEntity1);
            }
        }
        if (!isPoliticsEmpty(entity)) {
            POASearchResultItemEntity itemEntity = new POASearchResultItemEntity();
            CategoryEntity category = new CategoryEntity();
            category.setName(currentActivity.getResources().getString(R.string.politics_question));
            category.setBottomVisible(true);
            category.setTopVisible(true);
            itemEntity.setCategory(category);
            list.add(itemEntity);
            List<ConsultNewsItem> itemList = entity
                    .getPolitics()
                    .getData();
            for (int i = 0; i < itemList.size(); i++) {
                ConsultNewsItem item = itemList.get(i);
                if (i == itemList.size() - 1) {
                    item.setBottomVisible(false);
                }
                item.highlightWord = keyWord;
                POASearchResultItemEntity itemEntity1 = new POASearchResultItemEntity();
                itemEntity1.setConsult(item);
                list.add(itemEntity1);
            }
        }
        if (!isInformationEmpty(entity)) {
            POASearchResultItemEntity itemEntity = new POASearchResultItemEntity();
            CategoryEntity category = new CategoryEntity();
            category.setName(currentActivity.getResources().getString(R.string.information));
            category.setBottomVisible(true);
            category.setTopVisible(true);
            itemEntity.setCategory(category);
            list.add(itemEntity);
            List<POAInfoItemEntity> itemList = entity
                    .getInformation()
                    .getData();
            for (int i = 0; i < itemList.size(); i++) {
                POAInfoItemEntity item = itemList.get(i);
                if (i == itemList.size() - 1) {
                    item.setBottomVisible(false);
                }
                item.highlightWord = keyWord;
                POASearchResultItemEntity itemEntity1 = new POASearchResultItemEntity();
                itemEntity1.setInfo(item);
                list.add(itemEntity1);
            }
        }

        return list;
    }

    /**
     * A null result, a null group, a null data list and an empty data list all count as empty, so
     * a null entity yields an empty row list.
     */
    private boolean isInformationEmpty(POASearchResultListEntity entity) {
        return entity == null || entity.getInformation() == null || entity.getInformation()
                .getData() == null || entity.getInformation().getData().size() <= 0;

    }

    private boolean isGovEmpty(POASearchResultListEntity entity) {
        return entity == null || entity.getGov() == null || entity.getGov().getData() == null
                || entity.getGov().getData().size() <= 0;

    }

    private boolean isPoliticsEmpty(POASearchResultListEntity entity) {
        return entity == null || entity.getPolitics() == null || entity.getPolitics().getData()
                == null || entity.getPolitics().getData().size() <= 0;

    }

    @Override
    protected int getLayoutId() {
        return R.layout.five_fragment_newsitem;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView(View view) {
        this.refreshView = (PullToRefreshRecyclerView) findView(R.id.newslistview);
        // Pull-down, pull-up and scroll loading are all off, so in this class the list changes
        // only through setList and clearData.
        refreshView.setPullLoadEnabled(false);
        refreshView.setScrollLoadEnabled(false);
        refreshView.setPullRefreshEnabled(false);
        this.listView = refreshView.getRefreshableView();
        adapter = new POASearchResultAdapter(listView,currentActivity);
        listView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    @Override
    protected void afterViewInit() {
        // Without arguments, or without an "entity" argument, nothing loads here and the list
        // waits for showSearchResults.
        POASearchResultListEntity entity = null;
        String keyWord = null;
        if (getArguments() != null) {
            entity = (POASearchResultListEntity) getArguments().getSerializable("entity");
            keyWord = getArguments().getString("keyWord");
        }
        if (entity != null) {
            // Unlike showSearchResults, this replaces whatever the adapter holds.
            adapter.setList(buildResultItems(entity, keyWord));
        }
    }

    @Override
    public void onClick(View v) {
        // The click is only passed to the tracing engine; no other action follows.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Emptying the adapter is what lets the next showSearchResults call fill the list again.
     */
    public void resetAdapter() {
        if (adapter != null) adapter.clearData();
    }

    @Override
    public void onItemClick(int position, View contentView) {
        // position indexes straight into the adapter's list, so it must lie within the list's
        // size.
        if (adapter != null && adapter.getList() != null && adapter.getList().size() > 0) {
            POASearchResultItemEntity item = adapter.getList().get
                    (position);
            // Every row, header rows included, goes through this switch; the type alone decides
            // which getter supplies the detail target.
            int type = POASearchResultUtils.getItemType(item);
            // 2: consult item, 3: account item, anything else: information item
            switch (type) {
                case 2:
                    ConsultDetailUtils.startDetail(currentActivity, item.getConsult(), contentView);
                    break;
                case 3:
                    POAAccountUtils.startAccountDetail(currentActivity, item.getAccount());
                    break;
                default:
                    POADetailUtils.startInfoDetail(currentActivity, item.getInfo(), contentView);
                    break;
            }
        }
    }
}
