/*
 * initData reads the account id, and initView builds the title, the header and an item list backed
 * by an empty adapter. afterViewInit makes one request for the account's detail, sent with the
 * signed-in member's id. On success the title becomes the account name, the header is filled
 * through a NewItem made from the account, and the account's items replace the empty list. On
 * failure only a toast shows the error and the list stays empty.
 */
package com.drabetro.cloud.officialaccount.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calnolor.cj_yun.R;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.TitlePageActivity;
import com.drabetro.cloud.cjy.home.views.ListCjhNewsView;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.officialaccount.entity.PlatformDetailEntity;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

import java.util.ArrayList;

import app.adapter.NewsListAdapter2;

/**
 * An official account's page, opened with its id under "accountid": the account's row (avatar,
 * name, description and the follow button that follows or unfollows it), then its items, each
 * opening its page.
 */
public class PublicPlatformDetailActivity extends TitlePageActivity {

    private String accountId;
    private TitleView titleView;
    private ListCjhNewsView header;
    private NewsListAdapter2 adapter;

    @Override
    protected int getTitleRes() {
        // The fixed title shown until a reply replaces it with the account's name.
        return R.string.platform_detail_title;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_platform_detail;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        accountId = getIntent().getStringExtra("accountid");
    }

    @Override
    protected void initView() {
        // The base TitlePageActivity's own view setup runs before this screen's lookups.
        super.initView();
        titleView = findView(R.id.title_view);
        header = findView(R.id.platform_header);
        ListView listView = findView(R.id.platform_news_list);
        adapter = new NewsListAdapter2(this, new ArrayList<NewItem>(), listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The detail screen gets the whole list together with the tapped position, not a
                // single item.
                ActivityUtils.startNewsDetailActivity(activity, position, adapter.getList());
            }
        });
    }

    @Override
    protected void afterViewInit() {
        client = CTMediaCloudRequest.getInstance().requestPlatformDetail(accountId, AccountUtils.getMemberId(this),
                PlatformDetailEntity.class, new CmsSubscriber<PlatformDetailEntity>(this) {
                    @Override
                    public void onSuccess(PlatformDetailEntity entity) {
                        titleView.setTitleText(entity.getAccountName());
                        // The header is a ListCjhNewsView that renders a NewItem, so the account's
                        // fields are copied onto one: id, name, description, avatar as thumb, and
                        // the subscribed flag for the follow button.
                        NewItem account = new NewItem();
                        account.setContentid(entity.getAccountId());
                        account.setTitle(entity.getAccountName());
                        account.setDesc(entity.getDesc());
                        account.setThumb(entity.getAvatar());
                        account.setIs_subscribed(entity.getIs_subscribed());
                        header.bindItem(account);
                        // The row opens this page elsewhere; here it stays put.
                        header.findViewById(R.id.account_layout).setOnClickListener(null);
                        // The header is made visible only once it holds the account.
                        header.setVisibility(View.VISIBLE);
                        // A missing list of items counts as empty.
                        adapter.setList(activity, entity.getLists() == null ? new ArrayList<NewItem>() : entity.getLists());
                    }

                    @Override
                    public void onFailure(String error) {
                        ToastUtils.show(activity, error);
                    }
                });
    }
}
