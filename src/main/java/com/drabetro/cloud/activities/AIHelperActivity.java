/*
 * Chat screen for an AI helper: it first loads index data that sets up an optional header, a logo
 * and a horizontal strip of quick prompts, then sends typed or tapped questions through a
 * ChatPresenter created on the first send. Each question is appended to the chat adapter as a row
 * in the thinking state. ChatApi callbacks for answer chunks, news items, activity lists, actions
 * and restarts then update the newest answer entry or append new ones, posting their adapter
 * changes with runOnUiThread. The fields page and requesting go with every request, and
 * scrollToBottom throttles the auto-scrolling all callbacks share.
 */
package com.drabetro.cloud.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.common.adapter.AIChatAdapter;
import app.adapter.BaseListAdapter2;
import app.ui.common.adapter.GuideAdapter;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.cjy.task.activity.TaskCenterActivity;
import com.drabetro.cloud.entities.AIHelperAnswerEntity;
import com.drabetro.cloud.entities.AIHomeIndexEntity;
import com.drabetro.cloud.entities.AIHuoDongEntity;
import com.drabetro.cloud.entities.MenuEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.utils.glide.GlideHelper;
import com.drabetro.cloud.views.AIHelperHeaderView;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.calnolor.cj_yun.R;

import app.ui.common.module.aichat.ChatApi;
import app.ui.common.module.aichat.ChatPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own click, retry, chat-callback and header-action listener, so all those
 * events come back into the methods below.
 */
@NBSInstrumented
public class AIHelperActivity extends BaseActivity implements LoadingView.FailedClickListener, ChatApi.Callback, AIHelperHeaderView.AIHelperHeaderActionListener {
    private PullToRefreshRecyclerView pullRefresh;
    private RecyclerViewWithHeaderFooter chatList;
    private EditText inputView;
    private ImageView sendButton;
    private RecyclerView appsList;
    private LoadingView loadingView;
    private AIHelperHeaderView headerView;
    private AIHomeIndexEntity indexData;
    private ImageView logoView;
    /**
     * Page number sent with each question; it starts at 1 and onRestartChat sets it to 0, and
     * sendMessage tells the header about a first question only while it is 1.
     */
    private int page = 1;
    private ChatPresenter chatPresenter;
    private ImageView closeButton;
    private AIChatAdapter chatAdapter;
    /**
     * Set true when a question is sent and false on restart; sendMessage drops a message only when
     * this and the presenter both report an active request.
     */
    private boolean requesting;
    /**
     * Time in ms of the last auto-scroll, used to allow at most one scroll per second; 0 means the
     * next scrollToBottom is not throttled.
     */
    private long lastScrollTime;

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ai_helper;
    }

    @Override
    protected void initView() {
        pullRefresh = findView(R.id.pull_refresh);
        sendButton = findView(R.id.iv_send);
        inputView = findView(R.id.edt_ai_msg);
        appsList = findView(R.id.recycler_apps);
        loadingView = findView(R.id.loading_view);
        logoView = findView(R.id.iv_ai_logo);
        closeButton = findView(R.id.iv_close);
        closeButton.setOnClickListener(this);

        loadingView.setFailedClickListener(this);
        sendButton.setOnClickListener(this);

        // Pull-to-refresh and both load-more modes are switched off; the widget is used only for
        // its inner list, which gets a fixed footer.
        pullRefresh.setPullRefreshEnabled(false);
        pullRefresh.setPullLoadEnabled(false);
        pullRefresh.setScrollLoadEnabled(false);

        chatList = pullRefresh.getRefreshableView();
        chatAdapter = new AIChatAdapter(this);
        chatList.setAdapter(chatAdapter);
        chatList.addFooterView(R.layout.layout_ai_list_footer);
    }

    @Override
    protected void afterViewInit() {
        loadIndexData(true);
    }

    /**
     * showLoading true is the full load with spinner, header, bottom strip and failure view; false
     * only refreshes the header's top presets and ignores failures.
     */
    private void loadIndexData(boolean showLoading) {
        if (showLoading) {
            loadingView.startLoading();
        }
        String memberId = AccountUtils.getMemberId(this);
        CTMediaCloudRequest.getInstance().getAIHelperIndexData(memberId, AIHomeIndexEntity.class, new CmsSubscriber<AIHomeIndexEntity>(this) {
            @Override
            public void onSuccess(AIHomeIndexEntity data) {
                // A null result counts as failure only on a full load; on a refresh it is stored,
                // and refreshTopPresets then does nothing because of its null checks.
                if (showLoading && data == null) {
                    loadingView.showFailed();
                } else {
                    loadingView.stopLoading();
                    indexData = data;
                    if (showLoading) {
                        initHeader();
                        initBotList();
                    } else {
                        refreshTopPresets();
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                if (showLoading) {
                    loadingView.showFailed();
                }
            }
        });
    }

    private void refreshTopPresets() {
        // Walks the preset chain with null checks and updates the header only when a top list
        // exists.
        if (indexData != null && indexData.getPreset() != null && indexData.getPreset().getList() != null) {
            if (indexData.getPreset().getList().getTop() != null) {
                headerView.updateTopList(indexData.getPreset().getList().getTop());
            }
        }
    }

    private void initBotList() {
        List<AIHomeIndexEntity.Preset.ListData.GuideData> botList = indexData.getPreset().getList().getBot();
        // With no bot prompts the strip gets no layout manager or adapter, so the deep-think
        // toggle is not shown either.
        if (botList == null || botList.size() == 0) {
            return;
        }
        appsList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        GuideAdapter adapter = new GuideAdapter();

        // A made-up deep-think entry goes in at position 0 of the entity's own list, so a tap at 0
        // toggles the setting and any other position maps to the same botList index, e.g. position
        // 2 sends the clue of the second server prompt.
        AIHomeIndexEntity.Preset.ListData.GuideData deepThink = new AIHomeIndexEntity.Preset.ListData.GuideData();
        deepThink.setDeepThink(AppData.getInstance().isAIDeepThink());
        deepThink.setClue("深度思考");
        botList.add(0, deepThink);

        adapter.setList(this, botList);
        adapter.setOnItemClickListener(new BaseListAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick2(View view, int position) {
                // 第0项是深度思考
                if (position == 0) {
                    // 切换选中状态
                    boolean isDeepThink = AppData.getInstance().isAIDeepThink();
                    // The stored setting is flipped first and then copied into the row, so the row
                    // matches AppData, which sendMessage reads for the deep-think flag.
                    AppData.getInstance().setAIDeepThink(!isDeepThink);
                    botList.get(0).setDeepThink(AppData.getInstance().isAIDeepThink());
                    adapter.notifyItemChanged(0);
                } else {
                    AIHomeIndexEntity.Preset.ListData.GuideData data = botList.get(position);
                    sendMessage(data.getClue());
                }
            }
        });
        appsList.setAdapter(adapter);
    }

    private void initHeader() {
        // 自定义Logo
        String logoUrl = indexData.getLogo();
        if (!StringUtils.isEmpty(logoUrl)) {
            GlideHelper.getInstance(this).loadImage(logoUrl, logoView, null);
        }

        // 没有标题栏
        boolean hasIntro = !StringUtils.isEmpty(indexData.getIntro());
        // The header is built only when there is intro text or top presets are enabled (value 1);
        // otherwise headerView stays null and sendMessage skips onFirstQuestion.
        if (!hasIntro && indexData.getPreset().getTop_preset_enable() != 1) {
            return;
        }
        headerView = new AIHelperHeaderView(this);
        headerView.setData(indexData);
        headerView.setAIHelperHeaderActionListener(this);
        chatList.addHeaderView(headerView);
    }

    @Override
    public void onFailedClick() {
        loadIndexData(true);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        if (id == R.id.iv_send) {
            String message = inputView.getText().toString();
            // An empty input is ignored; the early return still calls onClickEventExit so the
            // enter call has its matching exit.
            if (StringUtils.isEmpty(message)) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            closeKeyboard();
            sendMessage(message);
            inputView.setText("");
        } else if (id == R.id.iv_close) {
            // The presenter is cancelled before finish(); it is null when nothing has been sent
            // yet.
            if (chatPresenter != null) {
                chatPresenter.cancel();
            }
            finish();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void addQuestion(String question) {
        AIHelperAnswerEntity entry = new AIHelperAnswerEntity();
        entry.setAnswer(false);
        entry.setQuestion(question);
        entry.setFinish(true);
        // Every question row starts with thinking set; removeThinkingItem later clears the flag on
        // the entry it finds.
        entry.setThinking(true);           // 总是
        List<AIHelperAnswerEntity> list = new ArrayList<>();
        list.add(entry);
        chatAdapter.appendItems(list);
        chatList.scrollToPosition(chatAdapter.getItemCount() - 1);
    }

    private void sendMessage(String message) {
        // requesting becomes true only in the same call that creates the presenter, so the &&
        // keeps chatPresenter from being touched while it is still null.
        if (requesting && chatPresenter.isRequesting()) {
            return;
        }
        if (page == 1 && headerView != null) {
            headerView.onFirstQuestion();
        }
        addQuestion(message);
        requesting = true;
        // The presenter is made on the first question and reused for later ones, so other callers
        // check it for null.
        if (chatPresenter == null) {
            ChatApi chatApi = new ChatApi(this);
            chatPresenter = new ChatPresenter(chatApi, this);
        }
        // Deep think is sent as 1 or 0 from the current AppData setting.
        chatPresenter.sendQuestion(AccountUtils.getMemberId(this), page,
                AppData.getInstance().isAIDeepThink() ? 1 : 0, message);
    }

    private void scrollToBottom(int itemCount) {
        // 多长的时间刷新一次，否则太过平滑
        int duration = 1000;
        // Throttle example: with lastScrollTime 5000, a call at 5600 returns at once, while a call
        // at 6000 scrolls, since 1000 is not below the duration.
        if (System.currentTimeMillis() - lastScrollTime < duration) {
            return;
        }
        lastScrollTime = System.currentTimeMillis();

        LinearLayoutManager layoutManager = (LinearLayoutManager) chatList.getLayoutManager();
        // Only an idle list gets a smooth scroll, posted to the view's message queue; a list
        // already moving is stopped instead and does not reach the target on this call.
        if (chatList.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
            chatList.post(() -> chatList.smoothScrollToPosition(itemCount));
        } else {
            chatList.stopScroll();
        }
    }

    @Override
    public void onAnswer(String commonQAResult, String commonQAReasonContent, String answerType) {
        // Adapter and view changes must happen on the main thread, so the whole update is posted
        // there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 刷新
                int lastIndex = chatAdapter.getItemCount() - 1;
                scrollToBottom(lastIndex);

                // If the newest row is still the question, this is the first chunk of an answer
                // and a new answer row is appended; otherwise the chunk updates the existing
                // answer entry.
                boolean append = chatAdapter.isLastItemQuestion();
                // 追加Item
                if (append) {
                    // 最后一个要去掉思考动效
                    removeThinkingItem();
                    AIHelperAnswerEntity answerEntity = new AIHelperAnswerEntity();
                    answerEntity.setAnswer(true);
                    answerEntity.setAnswerType(answerType);
                    if (!StringUtils.isEmpty(commonQAResult)) {
                        answerEntity.setCommonQAResult(commonQAResult);
                    }
                    if (!StringUtils.isEmpty(commonQAReasonContent)) {
                        answerEntity.setCommonQAReasonContent(commonQAReasonContent);
                    }
                    List<AIHelperAnswerEntity> list = new ArrayList<>();
                    list.add(answerEntity);
                    chatAdapter.appendItems(list);
                } else {
                    // Later chunks overwrite the latest answer entry's fields, while empty values
                    // leave the earlier text in place.
                    int lastAnswerIndex = chatAdapter.getAnswerCount() - 1;
                    AIHelperAnswerEntity entry = chatAdapter.getItem(lastAnswerIndex);
                    if (!StringUtils.isEmpty(commonQAResult)) {
                        entry.setCommonQAResult(commonQAResult);
                    }

                    if (!StringUtils.isEmpty(commonQAReasonContent)) {
                        entry.setCommonQAReasonContent(commonQAReasonContent);
                    }
                    chatAdapter.notifyItemChanged(lastIndex);
                }
            }
        });
    }

    private void removeThinkingItem() {
        // 去掉最后一个的思考动画
        int answerIndex = chatAdapter.getAnswerCount() - 1;
        int index = chatAdapter.getItemCount() - 1;
        AIHelperAnswerEntity lastEntry = chatAdapter.getItem(answerIndex);
        if (lastEntry.isThinking()) {
            lastEntry.setThinking(false);
            chatAdapter.notifyItemChanged(index);
        }
    }

    @Override
    public void onNewItems(List<NewItem> result) {
        // The entry is found and given the news items on the calling thread; only the scroll and
        // redraw are posted to the UI thread.
        int answerIndex = chatAdapter.getAnswerCount() - 1;
        int index = chatAdapter.getItemCount() - 1;
        AIHelperAnswerEntity lastEntry = chatAdapter.getItem(answerIndex);
        lastEntry.setNewItemList(result);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                scrollToBottom(index);
                chatAdapter.notifyItemChanged(index);
            }
        });
    }

    @Override
    public void onGuideClick(AIHomeIndexEntity.Preset.ListData.GuideData guide) {
        sendMessage(guide.getClue());
    }

    @Override
    public void onRestartChat() {
        // Restart resets page to 0 and clears requesting so the next question is sent without
        // waiting.
        page = 0;
        requesting = false;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 去掉加载中的动效
                removeThinkingItem();
                chatAdapter.clearItems();
                // Zeroing lastScrollTime lifts the one-second throttle, so the following
                // scrollToBottom is not skipped.
                lastScrollTime = 0;
                chatList.stopScroll();
                scrollToBottom(chatAdapter.getItemCount() - 1);
            }
        });
    }

    @Override
    public void onAction(int type, String data) {
        // Only the removal of the thinking flag is posted to the UI thread; the navigation below
        // starts at once on the calling thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 去掉最后一个的思考动画
                removeThinkingItem();
            }
        });
        // Type 0 opens data as a URL in LinkActivity, types 1 to 3 open fixed screens, and any
        // other type only clears the thinking state.
        switch (type) {
            case 1:
                startActi(IntegarlMallActivity.class);
                break;
            case 3:
                startActi(TaskCenterActivity.class);
                break;
            case 2:
                openServiceApp();
                break;
            case 0:
                Intent intent = new Intent(AIHelperActivity.this, LinkActivity.class);
                intent.putExtra("url", data);
                startActivity(intent);
                break;
        }
    }

    // 跳转到服务办事
    public void openServiceApp() {
        // Builds a fixed app-type menu entry with app id 210 for ServerActivity, then applies the
        // activity transition with argument 0.
        MenuEntity menuEntity = new MenuEntity();
        menuEntity.setType("app");
        menuEntity.setAppid(210);
        Intent intent = new Intent(activity, ServerActivity.class);
        intent.putExtra("MenuEntity", menuEntity);
        activity.startActivity(intent);
        AnimationUtil.setActivityAnimation(activity, 0);
    }

    @Override
    public void onHuoDong(ArrayList<AIHuoDongEntity> items, String HuoDongCenterUrl) {
        // The activity-list answer is built on the calling thread; the posted block clears the
        // thinking flag before appending, then scrolls to the new last row.
        AIHelperAnswerEntity answerEntity = new AIHelperAnswerEntity();
        answerEntity.setAnswer(true);
        answerEntity.setAnswerType("huodong");
        answerEntity.setHuoDongList(items);
        answerEntity.setHuoDongCenterUrl(HuoDongCenterUrl);
        List<AIHelperAnswerEntity> list = new ArrayList<>();
        list.add(answerEntity);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                removeThinkingItem();
                chatAdapter.appendItems(list);
                int index = chatAdapter.getItemCount() - 1;
                scrollToBottom(index);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is cancelled on destroy only if one was ever created.
        if (chatPresenter != null) {
            chatPresenter.cancel();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(AIHelperActivity.class.getName());
        // Window flags are set before super.onCreate: the status bar becomes transparent with
        // content laid out behind it, and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is what lets
        // setStatusBarColor take effect.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * This and the other lifecycle overrides only bracket the superclass calls with NBS
     * instrumentation begin and end calls.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, AIHelperActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(AIHelperActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(AIHelperActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(AIHelperActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(AIHelperActivity.class.getName());
        super.onStop();
    }

}
