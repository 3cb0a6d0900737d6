/*
 * Loads the detail of the NewItem passed as "newItem", looked up by its content id, and shows its
 * title and HTML content. The loading view covers the page until the answer comes and retries on a
 * tap after failure. The time in front is measured from each onResume. Every onPause after a
 * successful load reports a view with that time through BehaviorTracker. The last request is
 * cancelled on destroy.
 */
package com.drabetro.cloud.activities;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.calnolor.cj_yun.R;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

import app.upload.BehaviorTracker;

/**
 * The page of an item without a url of its own: its detail as the server gives it; the view is
 * reported, which puts the item in the member's viewing history.
 */
public class NewsDetailActivity extends BaseActivity {

    private LoadingView loadingView;
    private TextView titleText;
    private TextView contentText;
    /**
     * Must be present, since loadDetail reads its content id without a check.
     */
    private NewItem item;
    private OpenCmsClient client;
    /**
     * Becomes true only on a successful answer, which stops onPause from reporting a view of a
     * page that never showed.
     */
    private boolean loaded;
    /**
     * Reset on every onResume, so each report covers only the latest stretch. Resumed at 10 000 ms
     * and paused at 25 000 ms, the report says 15 000.
     */
    private long resumeTime;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_news_detail;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        item = (NewItem) getIntent().getSerializableExtra("newItem");
    }

    @Override
    protected void initView() {
        TitleView titleView = findView(R.id.title_view);
        titleView.initLeftButton();
        loadingView = findView(R.id.loading_view);
        titleText = findView(R.id.detail_title);
        contentText = findView(R.id.detail_content);
        loadingView.setFailedClickListener(new LoadingView.FailedClickListener() {
            @Override
            public void onFailedClick() {
                loadDetail();
            }
        });
    }

    @Override
    protected void afterViewInit() {
        loadDetail();
    }

    private void loadDetail() {
        loadingView.startLoading();
        // A retry replaces client, so only the latest request is the one cancelled on destroy.
        client = CTMediaCloudRequest.getInstance().requestNewsDetail(item.getContentid(), NewsDetailEntity.class,
                new CmsSubscriber<NewsDetailEntity>(this) {
                    @Override
                    public void onSuccess(NewsDetailEntity detail) {
                        loadingView.stopLoading();
                        loaded = true;
                        titleText.setText(detail.getTitle());
                        // Null content becomes an empty string before it reaches Html.fromHtml,
                        // leaving the body blank.
                        contentText.setText(Html.fromHtml(detail.getContent() == null ? "" : detail.getContent()));
                    }

                    @Override
                    public void onFailure(String error) {
                        loadingView.showFailed();
                    }
                });
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeTime = System.currentTimeMillis();
    }

    /**
     * Once the detail shows, leaving the page reports its view with the time it was in front.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (loaded) {
            // Sent on every pause after loading. A page paused twice reports twice, each time with
            // its own stretch.
            BehaviorTracker.getInstance().trackView(this, item.getAppid(), item.getContentid(), item.getTitle(),
                    System.currentTimeMillis() - resumeTime, item.getSiteid(), item.getPageSource(), "", "0");
        }
    }

    @Override
    protected void onDestroy() {
        cancelApiRequest(client);
        super.onDestroy();
    }
}
