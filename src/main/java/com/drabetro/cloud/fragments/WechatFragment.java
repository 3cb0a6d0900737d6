/*
 * Shows a paged pull-to-refresh list of invite entries fetched through InviteRequests for the id
 * set by setWeChatId, fifteen entries per page. A pull-down or a tap on the status image loads
 * page 1 and replaces the adapter's data, and a pull-up loads nextPage and appends to it. The
 * loading flag lets only one request run at a time. finishLoad clears that flag on both success
 * and failure, ends both refresh gestures and stores the refresh time. The time is kept in seconds
 * under refreshTimeKey, so a later instance can show it as a label and reloadData can decide
 * whether the list is stale.
 */
package com.drabetro.cloud.fragments;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.cloud.api.InviteCallbacks;
import com.drabetro.cloud.api.InviteRequests;
import com.drabetro.cloud.adapters.WechatInviteAdapter;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.entities.InviteSettingEntity;
import com.drabetro.cloud.entities.MyInviteEntity;
import com.cmstopcloud.librarys.utils.FastJsonTools;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.cmstopcloud.librarys.utils.TimerUtils;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshListView;
import com.calnolor.cj_yun.R;

import java.util.ArrayList;
import java.util.List;

public class WechatFragment extends BaseFragment implements PullToRefreshBases.OnRefreshListener<ListView> {
    private RelativeLayout loadingLayout;
    private ImageView loadImage;
    private TextView loadText;
    private ProgressBar loadProgress;
    private PullToRefreshListView refreshListView;
    private ListView listView;
    WechatInviteAdapter myInviteAdapter;
    private boolean forceRefresh;
    /**
     * Seconds since the epoch of the last finished load; 0 means the list was never loaded or the
     * time was reset by a tap on the status image.
     */
    private long lastRefreshTime = 0;
    private String refreshTimeKey = "NEWBROKElIST";
    private int pageCount;
    private boolean loading = false;
    /**
     * Page to request on the next pull-up; it stays 1 until a first-page load succeeds, then
     * becomes the loaded page plus one.
     */
    private int nextPage = 1;
    private int pageSize = 15;

    AccountEntity account = null;

    @Override
    public void onPullDownToRefresh(PullToRefreshBases<ListView> refreshView) {
        loadData(true, 1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases<ListView> refreshView) {
        // nextPage is above 1 only after a load has succeeded, so before that the gesture is ended
        // at once without sending a request.
        if (nextPage > 1) {
            loadData(false, nextPage);
        } else {
            refreshListView.onPullUpRefreshComplete();
        }
    }
    /**
     * Sent as the list id in every request; it stays empty unless setWeChatId is called before
     * loading.
     */
    private String weChatId="";

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_load_image:
                // Zeroing the time makes reloadData treat the list as stale until the next
                // finished load saves a new time.
                lastRefreshTime = 0;
                if (!loading) {
                    showState(R.drawable.loading, R.string.loading);
                    loadData(true, 1);
                }
                break;
            default:
                break;
        }
    }

    /**
     * isFirst chooses between replacing and appending, and page is the page number sent. A call
     * made while a request is running is dropped, not queued.
     */
    public void loadData(boolean isFirst, final int page) {
        if (!loading) {
            loading = true;
            InviteRequests.getInstance().requestWechatList(getActivity(),weChatId , page, pageSize, new InviteCallbacks.LoadCallback() {

                @Override
                public void onFailure(String errorSr) {
                    finishLoad(null);
                    // nextPage is still 1 only when no load has succeeded yet, so the full failure
                    // state appears only over an empty list; otherwise just the toast shows.
                    if (isFirst && nextPage == 1) {
                        showState(R.drawable.comment_nodata, R.string.dataisfail);
                    }
                    ToastUtils.show(getActivity(), getActivity().getString(R.string.dataisfail));
                }

                @Override
                public void onSuccess(InviteSettingEntity entity) {
                    finishLoad(entity);
                    if (isFirst) {
                        if (entity.getList() != null) {
                            // Rounds the item count up to whole pages: 15 items give 1, 16 give 2,
                            // 0 give 0.
                            pageCount = (entity.getList().size() % pageSize == 0) ? entity.getList().size() / pageSize : (entity.getList().size() / pageSize + 1);
                            loadingLayout.setVisibility(View.GONE);
                            refreshListView.setVisibility(View.VISIBLE);
                            // With page 1 this sets nextPage to 2, which enables pull-up loads.
                            nextPage = page + 1;
                            List<MyInviteEntity> mNewItemList = entity.getList();
                            myInviteAdapter.setData(getActivity(), mNewItemList);
                        } else {
                            showState(R.drawable.comment_nodata, R.string.load_fail_null);
                        }
                    } else {
                        if (entity.getList() != null) {
                            // An empty page, or a first entry that carries a message, is read as
                            // the end of the list; nextPage is not advanced, so the next pull-up
                            // asks for the same page again.
                            if (entity.getList().isEmpty() || !TextUtils.isEmpty(entity.getList().get(0).getMsg())) {
                                ToastUtils.show(getActivity(), getActivity().getString(R.string.no_more_data));
                            } else {
                                loadingLayout.setVisibility(View.GONE);
                                refreshListView.setVisibility(View.VISIBLE);
                                nextPage = page + 1;
                                List<MyInviteEntity> mNewItemList = entity.getList();
                                myInviteAdapter.addData(mNewItemList);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Both callbacks run this first, so the loading flag is cleared before any view changes and
     * the refresh time is saved even after a failed request.
     */
    private void finishLoad(InviteSettingEntity entity) {
        loading = false;
        forceRefresh = false;
        refreshListView.onPullDownRefreshComplete();
        refreshListView.onPullUpRefreshComplete();
        // The has-more flag is turned off when one response holds fewer than pageSize items.
        if (entity != null && entity.getList() != null) {
            refreshListView.setHasMoreData(entity.getList().size() >= pageSize);
        }
        saveRefreshTime();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wechat;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        try {
            // Parses the account stored as JSON under "account_info"; if parsing throws, the
            // exception is printed and account keeps its previous value, which is null at first.
            account = FastJsonTools.createJsonBean(XmlUtils.getInstance(getActivity()).getKeyStringValue("account_info", ""), AccountEntity.class);
            if (account != null && StringUtils.isEmpty(account.getMemberid())) {

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initView(View view) {
        loadingLayout = (RelativeLayout) findView(R.id.news_content_BigImageView);
        loadImage = (ImageView) findView(R.id.add_load_image);
        loadText = (TextView) findView(R.id.add_load_text);
        loadProgress = (ProgressBar) findView(R.id.add_load_progress);
        myInviteAdapter = new WechatInviteAdapter(currentActivity, new ArrayList<MyInviteEntity>());
        // Hidden here; afterViewInit shows it again in the loading state before the first refresh.
        loadingLayout.setVisibility(View.GONE);
        refreshListView = (PullToRefreshListView) findView(R.id.lv_wechat);

    }

    @Override
    protected void afterViewInit() {
        loadImage.setOnClickListener(this);
        listView = refreshListView.getRefreshableView();
        refreshListView.setPullLoadEnabled(true);
        refreshListView.setOnRefreshListener(this);
        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.color_dddddd)));
        listView.setDividerHeight(2);
        listView.setAdapter(myInviteAdapter);
        showState(R.drawable.loading, R.string.loading);
        // Restores the stored seconds; they are multiplied by 1000 below because the formatter is
        // given milliseconds, as in saveRefreshTime.
        lastRefreshTime = XmlUtils.getInstance(getActivity()).getKeyLongValue(refreshTimeKey, 0L);
        if (refreshListView != null) {
            String text = TimerUtils.formatFreshDateTime(lastRefreshTime * 1000);
            refreshListView.setLastUpdatedLabel(text);
        }
        // Asks the list to begin a pull-down refresh; the listener set above handles pull-downs
        // through onPullDownToRefresh, which loads page 1.
        refreshListView.doPullRefreshing(true, 50);
    }

    @Override
    public void reloadData() {
        if (refreshListView != null) {
            // Refresh when never refreshed or the last refresh is older than five minutes
            if ((System.currentTimeMillis() / 1000 - lastRefreshTime > 5 * 60) || lastRefreshTime == 0) {
                forceRefresh = true;
                refreshListView.doPullRefreshing(true, 50);
            }
        }
    }

    /**
     * R.drawable.loading acts as a marker and shows the progress bar instead of an image. Any
     * other drawable is shown in loadImage, which onClick treats as the tap target for reloading
     * page 1.
     */
    private void showState(int resId, int textId) {
        loadingLayout.setVisibility(View.VISIBLE);
        loadText.setText(textId);
        if (resId == R.drawable.loading) {
            loadProgress.setVisibility(View.VISIBLE);
            loadImage.setVisibility(View.GONE);
        } else {
            loadImage.setVisibility(View.VISIBLE);
            loadProgress.setVisibility(View.GONE);
            loadImage.setImageResource(resId);
        }
    }

    /**
     * The label is built from the current milliseconds, while the stored value is in seconds to
     * match the comparison in reloadData.
     */
    private void saveRefreshTime() {
        String text = TimerUtils.formatFreshDateTime(System.currentTimeMillis());
        lastRefreshTime = System.currentTimeMillis() / 1000;
        XmlUtils.getInstance(getActivity()).saveKey(refreshTimeKey, lastRefreshTime);
        refreshListView.setLastUpdatedLabel(text);
    }
    /**
     * loadData reads the field at call time, so the id must be set before the first load for that
     * request to carry it.
     */
    public void setWeChatId(String weChatId) {
        this.weChatId = weChatId;
    }
}
