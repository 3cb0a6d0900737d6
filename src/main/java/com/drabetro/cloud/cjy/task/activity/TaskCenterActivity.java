package com.drabetro.cloud.cjy.task.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.calnolor.cj_yun.R;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.cjy.task.entity.TaskEntity;
import com.drabetro.cloud.cjy.task.entity.TaskListEntity;
import com.drabetro.cloud.cjy.task.entity.TaskRuleListEntity;
import com.drabetro.cloud.cjy.task.view.GradeTaskView;
import com.drabetro.cloud.entities.GoodsDetailEntityData;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

import app.task.adapter.TaskRuleAdapter;
import de.greenrobot.event.EventBus;

/**
 * The task center, opened from the Me page and the grade page: the member's points, the novice
 * and daily tasks with how far each has come (a task to do is tapped to go and do it), and the
 * points detail, page by page.
 */
public class TaskCenterActivity extends BaseActivity implements
        PullToRefreshBases.OnRefreshListener<RecyclerViewWithHeaderFooter> {

    private static final int NOVICE_TASKS = 1;
    private static final int DAILY_TASKS = 2;
    private static final int PAGE_SIZE = 20;

    private LoadingView loadingView;
    private PullToRefreshRecyclerView refreshView;
    private TextView pointsText;
    private GradeTaskView noviceTaskView;
    private GradeTaskView dailyTaskView;
    private TaskRuleAdapter adapter;
    private int page = 1;
    private boolean loaded;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_task_center;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        TitleView titleView = findView(R.id.title_view);
        titleView.initLeftButton();
        titleView.setTitle(R.string.title_task_center);
        loadingView = findView(R.id.loading_view);
        loadingView.setFailedClickListener(new LoadingView.FailedClickListener() {
            @Override
            public void onFailedClick() {
                loadData();
            }
        });

        refreshView = findView(R.id.pullRefresh);
        refreshView.setOnRefreshListener(this);
        refreshView.setPullRefreshEnabled(true);
        refreshView.setPullLoadEnabled(false);
        refreshView.setScrollLoadEnabled(false);
        RecyclerViewWithHeaderFooter recyclerView = refreshView.getRefreshableView();
        View header = LayoutInflater.from(this).inflate(R.layout.task_center_header, recyclerView, false);
        pointsText = header.findViewById(R.id.task_center_points);
        noviceTaskView = header.findViewById(R.id.noviceTaskView);
        dailyTaskView = header.findViewById(R.id.dailyTaskView);
        noviceTaskView.setOnTaskClickListener(this::doTask);
        dailyTaskView.setOnTaskClickListener(this::doTask);
        recyclerView.addHeaderView(header);
        adapter = new TaskRuleAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void afterViewInit() {
        loadData();
    }

    /** Back from sign-in, or from doing tasks, the page is asked again. */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (AccountUtils.isLogin(this)) {
            loadData();
        }
    }

    /**
     * The tasks and points are the member's: without a member the sign-in opens, and the page
     * shows failed until a retry finds one.
     */
    private void loadData() {
        if (!AccountUtils.isLogin(this)) {
            loadingView.showFailed();
            ActivityUtils.startLoginActivity(this, LoginType.LOGIN);
            return;
        }
        if (!loaded) {
            loadingView.startLoading();
        }
        String memberId = AccountUtils.getMemberId(this);
        loadPoints(memberId);
        loadTasks(memberId, NOVICE_TASKS);
        loadTasks(memberId, DAILY_TASKS);
        page = 1;
        loadRecords(memberId);
    }

    private void loadPoints(String memberId) {
        CTMediaCloudRequest.getInstance().requestMemberIntegral(memberId, GoodsDetailEntityData.class,
                new CmsSubscriber<GoodsDetailEntityData>(this) {
                    @Override
                    public void onSuccess(GoodsDetailEntityData data) {
                        if (data != null) {
                            pointsText.setText(getString(R.string.my_integral, data.getCredits()));
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                    }
                });
    }

    /**
     * The novice tasks leave the page once all are done; the daily ones show "all done" instead.
     */
    private void loadTasks(String memberId, final int type) {
        CTMediaCloudRequest.getInstance().requestTask(memberId, type, TaskListEntity.class,
                new CmsSubscriber<TaskListEntity>(this) {
                    @Override
                    public void onSuccess(TaskListEntity data) {
                        if (data == null || data.getList() == null) {
                            return;
                        }
                        if (type == NOVICE_TASKS) {
                            noviceTaskView.setTasks(getString(R.string.novice_task), data.getList());
                            noviceTaskView.setVisibility(noviceTaskView.isAllAccomplished() ? View.GONE : View.VISIBLE);
                        } else {
                            dailyTaskView.setTasks(getString(R.string.daily_task), data.getList());
                            if (dailyTaskView.isAllAccomplished()) {
                                dailyTaskView.showAccomplished();
                            }
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                    }
                });
    }

    /**
     * A tapped task to do is posted, which closes the Me page and the grade page listening for
     * it, and the task center leaves as well, for the member to go and do the task.
     */
    private void doTask(TaskEntity task) {
        EventBus.getDefault().post(task);
        finish();
    }

    /**
     * A page of the points detail: the first one replaces the list, later ones add to it, and
     * pulling up asks for the next while the server has more.
     */
    private void loadRecords(String memberId) {
        final int requested = page;
        CTMediaCloudRequest.getInstance().requestIntegarlRecords(memberId, requested, PAGE_SIZE, TaskRuleListEntity.class,
                new CmsSubscriber<TaskRuleListEntity>(this) {
                    @Override
                    public void onSuccess(TaskRuleListEntity data) {
                        refreshView.onPullDownRefreshComplete();
                        refreshView.onPullUpRefreshComplete();
                        loaded = true;
                        loadingView.stopLoading();
                        if (data == null) {
                            return;
                        }
                        if (requested == 1) {
                            adapter.setList(data.getLists());
                        } else if (data.getLists() != null) {
                            adapter.appendData(data.getLists());
                        }
                        page = requested + 1;
                        refreshView.setHasMoreData(data.isNextpage());
                        refreshView.setPullLoadEnabled(data.isNextpage());
                    }

                    @Override
                    public void onFailure(String error) {
                        refreshView.onPullDownRefreshComplete();
                        refreshView.onPullUpRefreshComplete();
                        if (!loaded) {
                            loadingView.showFailed();
                        }
                    }
                });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases<RecyclerViewWithHeaderFooter> refreshView) {
        loadData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases<RecyclerViewWithHeaderFooter> refreshView) {
        if (AccountUtils.isLogin(this)) {
            loadRecords(AccountUtils.getMemberId(this));
        }
    }

    @Override
    public void onClick(View v) {
    }
}
