/*
 * Searches politics consults by keyword and pages the matches into the inherited consult list,
 * with the ask-question area hidden. refreshList starts page 1, but only while the adapter is
 * empty, and resetAdapter empties it so the next refreshList reloads. Each request reads the
 * keyword from the "keyWord" argument, and returned items get that keyword as their highlight word
 * before they are appended. Pull-down refresh does not reload; it only ends the refresh
 * indicators.
 */
package com.drabetro.cloud.politicalofficialaccount.fragment;

import android.os.Bundle;
import android.view.View;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.consult.adapter.ConsultListAdapter;
import com.drabetro.cloud.consult.utils.ConsultDetailUtils;
import com.drabetro.cloud.consult.entity.ConsultNewsItem;
import com.drabetro.cloud.listener.ConsultListListener;
import com.drabetro.cloud.politicalofficialaccount.entity.POASearchResultListEntity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter;
import com.calnolor.cj_yun.R;

import java.util.List;

public class POASearchConsultListFragment extends POAConsultListFragment implements ConsultListListener,
        PullToRefreshBases.OnRefreshListener<RecyclerViewWithHeaderFooter>, BaseRecyclerViewAdapter.OnItemClickListener {

    protected String keyWord;
    protected String cacheKey2 = "POA_CONSULT_LIST";

    /**
     * Example: with zero rows it hides the ask-question area and requests page 1; with any rows
     * present it does nothing.
     */
    public void refreshList() {
        if (adapter != null && adapter.getDataSize() == 0) {
            askQuestionsLayout.setVisibility(View.GONE);
            loadPage(1);
        }
    }

    public void resetAdapter() {
        if (adapter != null) adapter.clearData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.poa_consult_news_list_fragment;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        cacheKey2 = "KEYWORD_POA_CONSULT_LIST";
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        askQuestionsLayout.setVisibility(View.GONE);
    }

    @Override
    protected ConsultListAdapter createAdapter() {
        return new ConsultListAdapter(currentActivity);
    }

    protected void loadPage(final int page) {
        loadingView.stopLoading();

        CmsSubscriber<POASearchResultListEntity> subscriber = new
                CmsSubscriber<POASearchResultListEntity>(currentActivity) {
                    @Override
                    public void onSuccess(POASearchResultListEntity data) {
                        handleResult(data);
                    }

                    // Rows are cleared only when nextPage is 1, and nextPage moves to page + 1
                    // only after the append and only if the server reports another page. Example:
                    // loadPage(1) with nextPage 1 and a next page flagged clears the rows, appends
                    // the matches and sets nextPage to 2; without the flag nextPage stays 1 and
                    // load-more is switched off.
                    public void handleResult(POASearchResultListEntity entity) {
                        finishRefresh();
                        if (entity != null && entity.getPolitics() != null && entity.getPolitics()
                                .getData() != null && entity.getPolitics()
                                .getData().size() > 0) {
                            loadingView.stopLoading();
                            onDataLoaded(entity.getPolitics()
                                    .getData());
                            if (nextPage == 1) {
                                adapter.clearData();
                            }
                            adapter.appendData(entity.getPolitics()
                                    .getData());
                            if (entity.getPolitics().isNextpage()) {
                                nextPage = page + 1;
                            } else {
                                pullRefreshView.setHasMoreData(false);
                            }
                        } else {
                            // A missing or empty politics group shows the empty view on any page,
                            // and rows already in the adapter stay in place.
                            loadingView.showEmpty();
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        // The failed view is shown whatever page was requested.
                        finishRefresh();
                        loadingView.showFailed();
                    }
                };
        requestSearchPage(page, subscriber);
    }

    @Override
    protected void onDataLoaded(List<ConsultNewsItem> data) {
        if (data != null && data.size() > 0) {
            for (ConsultNewsItem item : data) {
                item.highlightWord = keyWord;
            }
        }
    }

    protected void requestSearchPage(int page,
                                     CmsSubscriber<POASearchResultListEntity> subscriber) {
        // The keyword is read from the arguments on every request; with no arguments it keeps its
        // last value, null at first, and the request is still sent.
        if (getArguments() != null) {
            keyWord = getArguments().getString("keyWord");
        }
        // Arguments go as member id, keyword, page size 15, then page number.
        CTMediaCloudRequest.getInstance().requestPOAConsultSearchResultPolitics(AccountUtils.getMemberId
                        (currentActivity), keyWord, 15, page, POASearchResultListEntity.class,
                subscriber);
    }

    @Override
    public void onItemClick(int position, View contentView) {
        ConsultDetailUtils.startDetail(currentActivity, adapter.getItem(position), contentView);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases<RecyclerViewWithHeaderFooter> refreshView) {
        // Pull-down only ends both indicators; no request is made.
        pullRefreshView.onPullDownRefreshComplete();
        pullRefreshView.onPullUpRefreshComplete();
    }
}
