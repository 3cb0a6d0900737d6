/*
 * Shows a paged consult list under two headers: a slide view and a row of area tags. Loading
 * starts from a pull-down refresh in afterViewInit, and every load goes through loadList. loadList
 * builds a subscriber and hands it to the overridable requestList; the handler fills slides, tags
 * and rows from page 1 or appends later pages. selectedAreaId, selectedAreaPosition and nextPage
 * are shared between the tag click handler, the refresh callbacks and the response handler. The
 * ask-question entry checks login first; if the user must log in, it resumes through the EventBus
 * afterLogin callback.
 */
package com.drabetro.cloud.politicalofficialaccount.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.consult.activity.ConsultEditTabActivity;
import com.drabetro.cloud.consult.adapter.ConsultNewsListAdapter;
import com.drabetro.cloud.consult.adapter.ConsultQuestionAreaAdapter;
import com.drabetro.cloud.consult.entity.ConsultListDataEntity;
import com.drabetro.cloud.consult.entity.ConsultNewsItem;
import com.drabetro.cloud.consult.entity.ConsultQuestionAreaEntity;
import com.drabetro.cloud.consult.layoutmanager.AutoLayoutManager;
import com.drabetro.cloud.consult.utils.ConsultDetailUtils;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.entities.LoginAccountEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsItemEntity;
import com.drabetro.cloud.entities.ShowtypeEntity;
import com.drabetro.cloud.entities.SlideNewsEntity;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.listener.SingleTouchListener;
import com.drabetro.cloud.views.BaseSlideNewsView;
import com.drabetro.cloud.views.FiveSlideNewsView;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.DialogUtils;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.cmstopcloud.librarys.utils.TimerUtils;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.calnolor.cj_yun.R;
import com.zt.player.RecyclerViewVideoOnScrollListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 政务公众号的咨询列表页
 *
 */
@NBSInstrumented
public class POAConsultListFragment extends BaseFragment implements SingleTouchListener,
        PullToRefreshBases.OnRefreshListener<RecyclerViewWithHeaderFooter>, BaseRecyclerViewAdapter.OnItemClickListener {

    /**
     * Preference key for the last refresh time in seconds. afterViewInit reads it and
     * saveRefreshTime writes it.
     */
    protected String cacheKey = "POA_CONSULT_LIST";
    protected PullToRefreshRecyclerView pullRefreshView;
    protected RecyclerViewWithHeaderFooter contentRecyclerView;
    protected ConsultNewsListAdapter adapter;
    /**
     * Page to request on the next load-more. It is set to page + 1 only when a response reports
     * another page.
     */
    protected int nextPage;
    protected RelativeLayout askQuestionsLayout;
    /**
     * Page-1 response whose flash list backs the slide header.
     */
    protected ConsultListDataEntity consultListData;
    protected BaseSlideNewsView slideNewsView;
    protected LoadingView loadingView;
    /**
     * Set by sendFirstBroadcast from the stored FIRST_POA_CONSULT flag.
     */
    protected boolean isFirstLaunch;
    /**
     * Intent action of the one-time broadcast sent by sendFirstBroadcast.
     */
    protected String broadcastAction = "first_poa_consult";

    /**
     * Seconds since the epoch; 0 means no refresh time has been stored yet.
     */
    protected long lastUpdateTime = 0;

    //对应的分类选中的id
    protected int selectedAreaId;

    /**
     * Area tags, added as the second header below the slides.
     */
    private RecyclerView headerRecyclerView;
    private ConsultQuestionAreaAdapter areaAdapter;

    //现在选中的分类在列表中的位置
    private int selectedAreaPosition;

    @Override
    protected int getLayoutId() {
        return R.layout.poa_consult_news_list_fragment;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        cacheKey = "POA_CONSULT_LIST";
        // EventBus calls the method named afterLogin for each posted LoginAccountEntity until
        // onDestroy unregisters this fragment.
        EventBus.getDefault().register(this, "afterLogin", LoginAccountEntity.class);
    }

    @Override
    protected void initView(View view) {
        pullRefreshView = (PullToRefreshRecyclerView) findView(R.id.pull_to_refresh_recycler_view);
        pullRefreshView.setFooterBackgroundColor(getResources().getColor(R.color.color_ffffff));
        contentRecyclerView = pullRefreshView.getRefreshableView();
        contentRecyclerView.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
        pullRefreshView.setPullLoadEnabled(false);
        // Load-more is triggered by scrolling, not by pulling up past the end.
        pullRefreshView.setScrollLoadEnabled(true);
        pullRefreshView.setOnRefreshListener(this);
        pullRefreshView.setOnScrollListener(new RecyclerViewVideoOnScrollListener(contentRecyclerView, imageLoader, true, true));

        slideNewsView = new FiveSlideNewsView(currentActivity);
        // Slide taps come back to this fragment through openSlideDetail.
        slideNewsView.setSingleTouchListener(this);
        LinearLayout slideParentView = new LinearLayout(currentActivity);
        slideParentView.addView(slideNewsView);
        contentRecyclerView.addHeaderView(slideParentView);

        //分类标签列表
        headerRecyclerView = new RecyclerView(currentActivity);
        headerRecyclerView.setLayoutManager(new AutoLayoutManager(currentActivity, false));
        areaAdapter = new ConsultQuestionAreaAdapter(currentActivity);
        headerRecyclerView.setAdapter(areaAdapter);
        // Tag taps go to areaClickListener, not to this fragment's onItemClick, which handles only
        // list rows.
        areaAdapter.setOnItemClickListener(areaClickListener);
        contentRecyclerView.addHeaderView(headerRecyclerView);

        adapter = createAdapter();
        adapter.setOnItemClickListener(this);
        contentRecyclerView.setAdapter(adapter);

        askQuestionsLayout = (RelativeLayout) findView(R.id.ask_questions_rl);
        // onClick receives this view and handles only its id.
        askQuestionsLayout.setOnClickListener(this);

        loadingView = (LoadingView) findView(R.id.loading_view);
        loadingView.setFailedClickListener(new LoadingView.OnFailedClickListener() {
            @Override
            public void onFailedClick() {
                // A retry reloads page 1 with the same list-type rule as a pull-down: area id 0
                // sends "1", any other id sends "4".
                loadList(1, selectedAreaId == 0 ? "1" : "4");
            }
        });
    }

    //子类如果有些某些类型的新闻的adapter对象需要更换，可以重写此方法
    protected ConsultNewsListAdapter createAdapter() {
        return new ConsultNewsListAdapter(currentActivity);
    }

    @Override
    protected void afterViewInit() {
        // Stored in seconds, so it is multiplied by 1000 for the label. With nothing stored, the
        // label is formatted from 0.
        lastUpdateTime = XmlUtils.getInstance(currentActivity).getKeyLongValue(cacheKey, 0);
        if (pullRefreshView != null) {
            String label = TimerUtils.formatFreshDateTime(lastUpdateTime * 1000);
            pullRefreshView.setLastUpdatedLabel(label);
        }
        // The first load is started through the refresh view rather than by calling loadList here.
        pullRefreshView.doPullRefreshing(true, 50);
    }

    protected void loadList(final int page, final String list_type) {
        // Resets the loading view before each request.
        loadingView.stopLoading();
        CmsSubscriber<ConsultListDataEntity> subscriber = new CmsSubscriber<ConsultListDataEntity>(currentActivity) {
            @Override
            public void onSuccess(ConsultListDataEntity entity) {
                handleEntity(entity);
            }

            public void handleEntity(ConsultListDataEntity entity) {
                // Closes the refresh indicators and saves the refresh time for every successful
                // response, empty or not.
                finishRefresh();
                // Runs on each successful response, but the broadcast itself goes out only while
                // the stored flag is still true.
                runFirstTimeCheck();
                // A response counts as empty only when both the slide list and the item list are
                // null or empty. Slides alone are enough to show the page.
                if (entity == null || (isListEmpty(entity.getFlash()) && isListEmpty(extractItems(entity)))) {
                    if (page == 1) {
                        loadingView.showEmpty();
                    } else {
                        // An empty later page keeps the shown rows and only ends load-more.
                        pullRefreshView.setHasMoreData(false);
                    }
                } else {
                    loadingView.stopLoading();
                    // Kept for openSlideDetail, which indexes this entity's flash list by slide
                    // position. Only page 1 binds the slides, so only page 1 is kept.
                    if (page == 1) {
                        consultListData = entity;
                    }
                    List<ConsultNewsItem> listData = extractItems(entity);
                    //第一页的时候
                    if (page == 1) {
                        // Without a flash list, the slide view keeps whatever it last bound.
                        if (entity.getFlash() != null) {
                            //把ConsultNewsItem类型的数据转换为NewItem类型的数据再填充到幻灯片
                            List<NewItem> items = new ArrayList<>();
                            for (ConsultNewsItem item : entity.getFlash()) {
                                // Copies only the title, the site id and the icon (as thumb). The
                                // order is kept, so a slide's position matches its index in the
                                // flash list that openSlideDetail reads.
                                NewItem newItem = new NewItem();
                                newItem.setTitle(item.getTitle());
                                newItem.setSiteid(item.getSiteid());
                                newItem.setThumb(item.getIcon());
                                items.add(newItem);
                            }

                            SlideNewsEntity slideEntity = new SlideNewsEntity();
                            slideEntity.setLists(items);
                            slideNewsView.bindData(slideEntity);
                        }

                        //填充分类列表
                        fillAreaList(entity.getShowtype());

                        // This hook runs before the adapter gets the page-1 rows and is not called
                        // for later pages.
                        onDataLoaded(listData);
                        // setList replaces the rows, so a pull-down or a tag change shows only the
                        // new page 1.
                        adapter.setList(listData);
                    } else {
                        // Later pages are added after the current rows; slides and tags are left
                        // alone.
                        adapter.appendData(listData);
                    }
                    //判断是否还有下一页
                    if (entity.isNextpage()) {
                        // For example, page 1 with nextpage true sets nextPage to 2, which the
                        // next pull-up requests. A page without nextpage ends load-more and leaves
                        // nextPage unchanged.
                        nextPage = page + 1;
                        pullRefreshView.setHasMoreData(true);
                    } else {
                        pullRefreshView.setHasMoreData(false);
                    }
                }
            }

            @Override
            public void onFailure(String errStr) {
                finishRefresh();
                // The failed view is shown for any failed page, including load-more pages.
                loadingView.showFailed();
            }
        };

        // Subclasses change only this request; the response handling above stays shared.
        requestList(list_type, page, subscriber);
    }

    private void fillAreaList(List<ShowtypeEntity> showtypeList) {
        // A null or empty tag list leaves the tags from the previous load in place.
        if (showtypeList != null && showtypeList.size() > 0) {
            List<ConsultQuestionAreaEntity> list = new ArrayList<>();
            for (ShowtypeEntity showtypeEntity : showtypeList) {
                ConsultQuestionAreaEntity areaEntity = new ConsultQuestionAreaEntity();
                areaEntity.setName(showtypeEntity.getName());
                areaEntity.setId(showtypeEntity.getId());
                list.add(areaEntity);
            }
            //选中当前的分类
            list.get(selectedAreaPosition).setSelected(true);
            // The selection mark is set by index, so after a reload the tag at
            // selectedAreaPosition is the one highlighted.
            areaAdapter.setList(list);
        }
    }

    protected List<ConsultNewsItem> extractItems(ConsultListDataEntity entity) {
        // Hook for subclasses whose rows come from elsewhere. The result is used both for the
        // empty check and for the rows shown.
        return entity.getData();
    }

    protected boolean isListEmpty(List<ConsultNewsItem> list) {
        // A null list and a zero-size list both count as empty.
        if (list == null || list.size() == 0) {
            return true;
        }

        return false;
    }

    protected void runFirstTimeCheck() {
        // The base class only forwards to sendFirstBroadcast.
        sendFirstBroadcast();
    }

    /**
     * Empty hook, called with the page-1 rows only.
     */
    protected void onDataLoaded(List<ConsultNewsItem> data) {

    }

    protected void requestList(String list_type, int page, CmsSubscriber<ConsultListDataEntity> subscriber) {
        // The page size is fixed at 15; the selected area tag and list_type go with it.
        CTMediaCloudRequest.getInstance().requestPOAConsultList(selectedAreaId, list_type, page, 15, ConsultListDataEntity.class, subscriber);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.ask_questions_rl:
                // When the user is not logged in, checkLogin shows a prompt and startEdit waits
                // for afterLogin instead.
                if (checkLogin(LoginType.ADD_POA_CONSULT)) {
                    startEdit();
                }
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void onItemClick(int position, View view) {
        ConsultDetailUtils.startDetail(currentActivity, adapter.getItem(position),
                view);
    }

    /**
     * A pull-down always reloads page 1 for the currently selected area.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBases<RecyclerViewWithHeaderFooter> refreshView) {
        //是否选择了分类标签
        loadList(1, selectedAreaId == 0 ? "1" : "4");
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases<RecyclerViewWithHeaderFooter> refreshView) {
        // Continues from nextPage with the list type of the current area. An area change restarts
        // paging through loadList with page 1.
        loadList(nextPage, selectedAreaId == 0 ? "1" : "4");
    }

    /**
     * Closes both refresh indicators, because one method ends both pull-down and load-more
     * requests. It then stores the refresh time, on failures as well.
     */
    protected void finishRefresh() {
        pullRefreshView.onPullDownRefreshComplete();
        pullRefreshView.onPullUpRefreshComplete();
        saveRefreshTime();
    }

    protected void saveRefreshTime() {
        String label = TimerUtils.formatFreshDateTime(System.currentTimeMillis());
        // Saved in seconds; afterViewInit multiplies it back to milliseconds.
        lastUpdateTime = System.currentTimeMillis() / 1000;
        XmlUtils.getInstance(currentActivity).saveKey(cacheKey, lastUpdateTime);
        pullRefreshView.setLastUpdatedLabel(label);
    }


    @Override
    public void openSlideDetail(int position) {
        // Ignores the tap until a page-1 response with at least one slide has been kept.
        if (consultListData != null && consultListData.getFlash() != null &&
                consultListData.getFlash().size() > 0) {

            ConsultNewsItem slideNewItem = consultListData.getFlash()
                    .get(position);
            NewsItemEntity newsItemEntity = new NewsItemEntity();
            List<NewItem> list = new ArrayList<NewItem>();
            // The ConsultNewsItem is added to a List<NewItem> as it is, so the detail gets the
            // full item rather than the reduced copy bound to the slide view.
            list.add(slideNewItem);
            // The detail list holds only the tapped slide, so its position is 0.
            newsItemEntity.setPosition(0);
            newsItemEntity.setLists(list);
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("entity", newsItemEntity);
            ActivityUtils.startNewsDetailActivity(currentActivity, intent,
                    bundle, slideNewItem, true);
        }
    }

    protected boolean checkLogin(final int loginType) {
        AccountEntity accountEntity = AccountUtils.getAccountEntity(currentActivity);
        // A missing account or an empty member id both count as logged out.
        if (accountEntity == null || StringUtils.isEmpty(accountEntity.getMemberid())) {
            DialogUtils.getInstance(currentActivity).createAlertDialog(null, getString(R.string.please_login),
                    getString(R.string.login), null, new DialogUtils.OnAlertDialogListener() {
                        @Override
                        public void onPositiveClick(Dialog dialog, View view) {
                            dialog.dismiss();
                            // loginType is passed on so that afterLogin can tell which action
                            // asked for the login.
                            ActivityUtils.startLoginActivity(currentActivity, loginType);
                        }

                        @Override
                        public void onNegativeClick(Dialog dialog, View view) {
                            dialog.dismiss();
                        }
                    }).show();
            // Returns false at once; the dialog decides what happens next.
            return false;
        }
        return true;
    }

    public void afterLogin(LoginAccountEntity entity) {
        // Only a successful login started from the ask-question entry opens the editor; other
        // login types are ignored here.
        if (entity.isSuccess && entity.loginType == LoginType.ADD_POA_CONSULT) {
            startEdit();
        }
    }

    //分类点击
    private BaseRecyclerViewAdapter.OnItemClickListener areaClickListener = new BaseRecyclerViewAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int position, View view) {
            //查询
            List<ConsultQuestionAreaEntity> list = areaAdapter.getList();
            // The list type follows the id: a tag with id 0 sends "1" and any other id sends "4",
            // always from page 1.
            selectedAreaId = list.get(position).getId();
            loadList(1, selectedAreaId == 0 ? "1" : "4");

            //重新选中
            list.get(selectedAreaPosition).setSelected(false);
            // The old mark is cleared before the new one is set, so tapping the already selected
            // tag leaves it selected.
            list.get(position).setSelected(true);
            selectedAreaPosition = position;
            // Redraws all tags, since two items changed.
            areaAdapter.notifyDataSetChanged();
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in initData, so no login events arrive after destruction.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 开始编辑
     */
    protected void startEdit() {
        startActivity(new Intent(currentActivity, ConsultEditTabActivity.class).putExtra("isConsult", false));
        AnimationUtil.setActivityAnimation(currentActivity, 0);
    }


    protected void sendFirstBroadcast() {
        // Defaults to true, so the first successful load sends the broadcast. Saving false
        // afterwards stops every later send.
        isFirstLaunch = XmlUtils.getInstance(currentActivity).getKeyBooleanValue("FIRST_POA_CONSULT", true);
        if (isFirstLaunch) {
            Intent mIntent = new Intent(broadcastAction);
            currentActivity.sendBroadcast(mIntent);
            XmlUtils.getInstance(currentActivity).saveKey("FIRST_POA_CONSULT", false);
        }
    }


}
