package com.drabetro.cloud.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.calnolor.cj_yun.R;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.cjy.home.HomeNewsFragment;
import com.drabetro.cloud.entities.MenuEntity;
import com.drabetro.cloud.entities.SplashMenuEntity;
import com.drabetro.cloud.fragments.BaseListFragment;
import com.drabetro.cloud.fragments.FiveNewsContainers;
import com.drabetro.cloud.fragments.MenuPageFragment;
import com.drabetro.cloud.rongjun.code.RongJunCodeHomeFragment;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.TabItemGroup;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

import java.util.Arrays;
import java.util.List;

/**
 * The home: under the header with the search box, the page of the selected tab; the bottom tabs
 * are built from the menus the server gives, one per menu. A list menu ("news", "video") shows
 * its news list (a "news" menu the home feed, or one page per sub-menu when it has sub-menus), a
 * "rongjun" menu the RongJun code hub, any other menu its plain page.
 */
public class HomeAppFiveActivity extends BaseActivity {

    /**
     * The menu types whose page is a news list.
     */
    private static final List<String> LIST_TYPES = Arrays.asList("news", "video");

    protected TabItemGroup bottomTabView;
    /**
     * The menus, once the server gave them.
     */
    protected SplashMenuEntity menuData;
    /**
     * The menu of the selected tab.
     */
    protected MenuEntity appInfo;
    /**
     * Whether the charity home can be opened: its menu is known.
     */
    protected boolean gongyiEnabled;

    private LoadingView loadingView;
    private int selectedPosition = -1;
    private OpenCmsClient menuClient;

    @Override
    protected int getLayoutId() {
        return R.layout.cjy_home_aty;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        SplashMenuEntity gyMenu = AppData.getInstance().getGYSplashMenuEntity(this);
        gongyiEnabled = gyMenu != null && gyMenu.getMenu() != null && !gyMenu.getMenu().isEmpty();
    }

    @Override
    protected void initView() {
        findViewById(R.id.root_cjy_hometop).setBackgroundColor(TemplateManager.isHeaderBgWhite(this)
                ? Color.WHITE : ActivityUtils.getThemeColor(this));
        bottomTabView = findView(R.id.bottomTabView);
        bottomTabView.setOnItemChangeListener(new TabItemGroup.OnItemChangeListener() {
            @Override
            public void onItemChanged(LinearLayout view, int position, MenuEntity menuEntity) {
                onTabSelected(view, position, menuEntity);
            }
        });
        loadingView = findView(R.id.home_loading_view);
        loadingView.setFailedClickListener(new LoadingView.FailedClickListener() {
            @Override
            public void onFailedClick() {
                requestMenu();
            }
        });
        initExtraViews();
    }

    @Override
    protected void afterViewInit() {
        requestMenu();
    }

    /**
     * Asks the server for the menus; once they come the tabs are built and the first is shown.
     */
    private void requestMenu() {
        loadingView.startLoading();
        menuClient = CTMediaCloudRequest.getInstance().requestSplashMenu(SplashMenuEntity.class,
                new CmsSubscriber<SplashMenuEntity>(this) {
                    @Override
                    public void onSuccess(SplashMenuEntity data) {
                        if (data == null || data.getMenu() == null || data.getMenu().isEmpty()) {
                            loadingView.showEmpty();
                            return;
                        }
                        loadingView.stopLoading();
                        menuData = data;
                        initBottomTabs();
                        bottomTabView.selectItem(0);
                        onTabSelected(null, 0, menuData.getMenu().get(0));
                    }

                    @Override
                    public void onFailure(String error) {
                        loadingView.showFailed();
                    }
                });
    }

    /**
     * Adds one tab per menu, in the menus' order.
     */
    protected void initBottomTabs() {
        List<MenuEntity> menu = menuData.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            bottomTabView.addItem(menu.get(i), i);
        }
    }

    /**
     * Sets up the views a home shows beside its header and tabs; the plain home has none.
     */
    protected void initExtraViews() {
    }

    /**
     * Shows the page of the menu selected at the position, made on its first showing and kept
     * (hidden) while another tab shows; the menu becomes appInfo.
     */
    public void onTabSelected(LinearLayout group, int pos, MenuEntity entity) {
        if (entity == null) {
            return;
        }
        appInfo = entity;
        if (pos == selectedPosition) {
            return;
        }
        selectedPosition = pos;
        FragmentManager fragmentManager = getSupportFragmentManager();
        String tag = "tab" + pos;
        Fragment target = fragmentManager.findFragmentByTag(tag);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (target == null) {
            target = createTabPage(entity, pos);
            transaction.add(R.id.home_tab_content, target, tag);
        }
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (fragment != target && fragment.getId() == R.id.home_tab_content) {
                transaction.hide(fragment);
            }
        }
        transaction.show(target);
        // The menus may come while the home is stopped.
        transaction.commitAllowingStateLoss();
    }

    private Fragment createTabPage(MenuEntity entity, int pos) {
        boolean hasSubmenu = entity.getSubmenu() != null && !entity.getSubmenu().isEmpty();
        Fragment page = "news".equals(entity.getType()) ? (hasSubmenu ? new FiveNewsContainers() : new HomeNewsFragment())
                : "rongjun".equals(entity.getType()) ? new RongJunCodeHomeFragment()
                : LIST_TYPES.contains(entity.getType()) ? new BaseListFragment() : new MenuPageFragment();
        Bundle args = new Bundle();
        args.putSerializable("entity", entity);
        args.putInt("position", pos);
        page.setArguments(args);
        return page;
    }

    /**
     * Shows the member's unread messages on the last tab, where the Me page sits.
     */
    public void updateUnreadCount(int count) {
        if (bottomTabView != null) {
            bottomTabView.setItemBadge(bottomTabView.getChildCount() - 1, count);
        }
    }

    /**
     * The tabs report through onTabSelected; the plain home listens to no other view.
     */
    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onDestroy() {
        cancelApiRequest(menuClient);
        super.onDestroy();
    }
}
