/*
 * Searches information items by keyword and pages them into the inherited information list, using
 * its own cache key and a last-update time stored under that key. Each load runs on a background
 * subscriber: a non-empty page advances currentPage when the server flags more, tags each item
 * with the keyword and appends, clearing first on page 1, while empty or failed later pages only
 * end paging. onLoadMore starts a load only while the adapter is empty, and pull-down refresh
 * makes no request.
 */
package com.drabetro.cloud.politicalofficialaccount.fragment;

import android.os.Bundle;
import android.view.View;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.politicalofficialaccount.entity.POAInfoItemEntity;
import com.drabetro.cloud.politicalofficialaccount.entity.POASearchResultListEntity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsBackgroundSubscriber;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter;

import java.util.List;

public class POASearchInfoListFragment extends POAInfoListFragment implements LoadingView
        .OnFailedClickListener, PullToRefreshBases.OnRefreshListener<RecyclerViewWithHeaderFooter>,
        BaseRecyclerViewAdapter.OnItemClickListener {
    protected String keyWord;

    @Override
    protected void initData(Bundle savedInstanceState) {
        cacheKey = "keyword_poa_info_list";
        lastUpdateTime = XmlUtils.getInstance(currentActivity)
                .getKeyLongValue(cacheKey, 0);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
    }

    @Override
    protected void loadPage() {
        CmsBackgroundSubscriber<POASearchResultListEntity> subscriber = new
                CmsBackgroundSubscriber<POASearchResultListEntity>
                        (currentActivity) {
                    @Override
                    public void onSuccess(POASearchResultListEntity data) {
                        handleResult(data);
                    }

                    public void handleResult(POASearchResultListEntity entity) {
                        finishRefresh();
                        if (entity != null && entity.getInformation() != null && entity
                                .getInformation()
                                .getData() != null && entity.getInformation()
                                .getData().size() > 0) {
                            // The flag is taken before currentPage is incremented; checked
                            // afterwards it would read 2 and the old rows would stay. Example:
                            // page 1 with more pages flagged sets currentPage to 2, yet the
                            // adapter is still cleared before the append.
                            boolean isFirstPage = currentPage == 1;
                            if (entity.getInformation().isNextpage()) {
                                currentPage++;
                            } else {
                                // Without a next page, currentPage is left unchanged.
                                pullRefreshView.setHasMoreData(false);
                            }
                            onDataLoaded(entity.getInformation()
                                    .getData());
                            if (isFirstPage) {
                                adapter.clearData();
                            }
                            adapter.appendData(entity.getInformation()
                                    .getData());
                        } else {
                            // On later pages an empty result leaves the list as it is and ends
                            // load-more; the no-data view shows only on page 1.
                            if (currentPage == 1) {
                                loadingView.showEmpty();
                            } else {
                                pullRefreshView.setHasMoreData(false);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        // Only the pull-up indicator is completed here, not the full finishRefresh
                        // used on success.
                        pullRefreshView.onPullUpRefreshComplete();
                        // A failure on a later page shows no failed view.
                        if (currentPage == 1) {
                            loadingView.showFailed();
                        }
                    }
                };
        requestSearchInfo(subscriber);
    }

    protected void requestSearchInfo(CmsBackgroundSubscriber<POASearchResultListEntity>
                                             subscriber) {
        // With no arguments no request is sent and the subscriber is never called, so the empty
        // view is shown directly.
        if (getArguments() == null) {
            loadingView.showEmpty();
        } else {
            keyWord = getArguments().getString("keyWord");
            CTMediaCloudRequest.getInstance().requestPOAConsultSearchResultInformation(AccountUtils.getMemberId
                            (currentActivity), keyWord, pageSize, currentPage, POASearchResultListEntity.class,
                    subscriber);
        }
    }


    /**
     * Runs loadPage only when the adapter has no rows, so it fills an empty list and does nothing
     * once rows exist; it requests currentPage as it stands.
     */
    public void onLoadMore() {
        if (adapter != null && adapter.getDataSize() == 0) {
            loadPage();
        }
    }

    /**
     * Only rows are cleared; currentPage keeps its value, so a later onLoadMore asks for that page
     * rather than page 1.
     */
    public void resetAdapter() {
        if (adapter != null) adapter.clearData();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases<RecyclerViewWithHeaderFooter> refreshView) {
        // Pull-down makes no request; it only ends both indicators.
        pullRefreshView.onPullDownRefreshComplete();
        pullRefreshView.onPullUpRefreshComplete();
    }

    @Override
    protected void onDataLoaded(List<POAInfoItemEntity> data) {
        // Each item's highlightWord becomes the keyword read by the latest requestSearchInfo call.
        if (data != null && data.size() > 0) {
            for (POAInfoItemEntity item : data) {
                item.highlightWord = keyWord;
            }
        }
    }
}
