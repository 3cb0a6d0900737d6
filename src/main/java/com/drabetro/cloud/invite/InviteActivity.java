/*
 * afterViewInit lets only a signed-in member stay; it then colours the tab indicator and asks the
 * server for the member's invite setting while the loading view covers the screen. A reply fills
 * the code and link, and only then are the two tab fragments built, both keyed by the returned
 * code. A failure leaves a retry on the loading view, which repeats the same request. The title's
 * right button is relabelled as the share button and routed to onClick.
 */
package com.drabetro.cloud.invite;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.calnolor.cj_yun.R;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.InviteSettingEntity;
import com.drabetro.cloud.fragments.WechatFragment;
import com.drabetro.cloud.fragments.WeiboFragment;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

import app.common.adapter.pager.FragmentListPagerAdapter;
import app.invite.InviteLauncher;

/**
 * The invite-friends screen, opened from the Me page: the member's invite code and link, a
 * button that shares the link, and the friends who registered with the code, by the channel the
 * invitation went through (WeChat and Weibo tabs). A member not signed in is sent to sign in.
 */
public class InviteActivity extends BaseActivity implements LoadingView.OnFailedClickListener {

    private TitleView titleView;
    private LoadingView loadingView;
    private TextView codeView;
    private TextView urlView;
    private TabPageIndicator tabIndicator;
    private ViewPager viewPager;
    private OpenCmsClient inviteRequest;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invite;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        titleView = findView(R.id.title_view);
        titleView.initLeftButton();
        titleView.setTitle(R.string.title_invite);
        // TitleView sets up the right button and it is then relabelled, so its id stays
        // title_right, which onClick checks.
        titleView.initRightButton();
        TextView shareView = findView(R.id.title_right);
        shareView.setText(R.string.invite_share);
        shareView.setOnClickListener(this);
        loadingView = findView(R.id.invite_loading_view);
        codeView = findView(R.id.invite_code);
        urlView = findView(R.id.invite_url);
        tabIndicator = findView(R.id.invite_indicator);
        viewPager = findView(R.id.invite_pager);
    }

    @Override
    protected void afterViewInit() {
        // A member who is not signed in gets the sign-in screen and this one closes, so no request
        // goes out without a member id.
        if (!AccountUtils.isLogin(this)) {
            ActivityUtils.startLoginActivity(this, LoginType.LOGIN);
            finish();
            return;
        }
        int color = ActivityUtils.getThemeColor(this);
        // The same colour at both ends gives the indicator one solid colour.
        tabIndicator.setIndicatorStartColor(color);
        tabIndicator.setIndicatorEndColor(color);
        loadingView.setFailedClickListener(this);
        requestInvite();
    }

    private void requestInvite() {
        loadingView.startLoading();
        // The returned client is kept in inviteRequest, so onDestroy can cancel it.
        inviteRequest = CTMediaCloudRequest.getInstance().requestMyInvite(AccountUtils.getMemberId(this),
                InviteSettingEntity.class, new CmsSubscriber<InviteSettingEntity>(this) {
                    @Override
                    public void onSuccess(InviteSettingEntity entity) {
                        loadingView.stopLoading();
                        showInvite(entity);
                    }

                    @Override
                    public void onFailure(String error) {
                        // A tap on the failed state calls onFailedClick, which runs this request
                        // again.
                        loadingView.showFailed();
                    }
                });
    }

    /**
     * Shows the code and the link, and the tabs of the friends who registered with the code; the
     * tabs are made here, as their lists are asked for by the code.
     */
    private void showInvite(InviteSettingEntity entity) {
        // invite_code is a format string that takes the code as its argument.
        codeView.setText(getString(R.string.invite_code, entity.getCode()));
        urlView.setText(entity.getUrl());

        WechatFragment wechatFragment = new WechatFragment();
        wechatFragment.setPageTitle(getString(R.string.invite_wechat));
        // Both tabs get the invite code as their id, and their lists are fetched by that id.
        wechatFragment.setWeChatId(entity.getCode());
        WeiboFragment weiboFragment = new WeiboFragment();
        weiboFragment.setPageTitle(getString(R.string.invite_weibo));
        weiboFragment.setWeiboId(entity.getCode());

        List<BaseFragment> fragments = new ArrayList<>();
        fragments.add(wechatFragment);
        fragments.add(weiboFragment);
        viewPager.setAdapter(new FragmentListPagerAdapter(getSupportFragmentManager(), fragments));
        // The indicator builds its tabs from the pager's adapter, so the adapter is set before
        // setViewPager.
        tabIndicator.setViewPager(viewPager);
    }

    @Override
    public void onFailedClick() {
        requestInvite();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_right) {
            InviteLauncher.Companion.startInvite(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the request held in inviteRequest after the base teardown; the field is still
        // null if the screen closed at the sign-in check.
        cancelApiRequest(inviteRequest);
    }
}
