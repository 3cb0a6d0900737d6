package com.drabetro.cloud.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.calnolor.cj_yun.R;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.entities.MenuEntity;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

import app.adapter.PagerAdapter;
import de.greenrobot.event.EventBus;

/**
 * A channel (the "entity" argument, a MenuEntity) as pages under a strip of tabs: one page per
 * child menu, or the channel's own page when it has none. The more button lists the pages to
 * pick one.
 */
public abstract class NewsContainers extends BaseFragment {

    protected MenuEntity rootMenu;
    /**
     * The channel's title, as its menu gives it.
     */
    protected String menuName;
    protected List<MenuChildEntity> menuChildList;
    /**
     * Whether the channel heads the home (its first tab), where a special theme shows.
     */
    protected boolean hasCustomTheme;
    /**
     * The space over the tabs that stands for the host's header while the tabs are on top.
     */
    protected View headerView;
    protected TabPageIndicator tabLayout;
    protected View moreButton;
    protected ImageView moreIconView;
    protected ViewPager viewPager;
    protected PagerAdapter pagerAdapter;

    /**
     * The adapter of the channel's pages, made from menuChildList.
     */
    protected abstract PagerAdapter createPagerAdapter();

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle args = getArguments();
        rootMenu = args == null ? null : (MenuEntity) args.getSerializable("entity");
        hasCustomTheme = args != null && args.getInt("position") == 0;
        menuChildList = new ArrayList<>();
        if (rootMenu == null) {
            return;
        }
        menuName = rootMenu.getTitle();
        if (rootMenu.getSubmenu() != null && !rootMenu.getSubmenu().isEmpty()) {
            menuChildList.addAll(rootMenu.getSubmenu());
        } else {
            MenuChildEntity self = new MenuChildEntity();
            self.setMenuid(rootMenu.getMenuid());
            self.setName(rootMenu.getName());
            self.setType(rootMenu.getType());
            self.setUrl(rootMenu.getUrl());
            menuChildList.add(self);
        }
    }

    @Override
    protected void initView(View view) {
        headerView = view.findViewById(R.id.news_header);
        if (secondNavIsTop && topTitleHeight > 0) {
            ViewGroup.LayoutParams params = headerView.getLayoutParams();
            params.height = topTitleHeight;
            headerView.setLayoutParams(params);
            headerView.setVisibility(View.VISIBLE);
        }
        tabLayout = view.findViewById(R.id.news_tab_indicator);
        moreButton = view.findViewById(R.id.news_more_button);
        moreIconView = view.findViewById(R.id.news_more_icon);
        viewPager = view.findViewById(R.id.news_view_pager);
        setMoreIcon();
        moreButton.setOnClickListener(this);
        initDragLayout(view);
        pagerAdapter = createPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
    }

    @Override
    protected void afterViewInit() {
    }

    /**
     * Gives the more button its look; the plain one is a text label.
     */
    protected void setMoreIcon() {
        ((TextView) moreButton).setText(R.string.news_more);
    }

    /**
     * Sets up a drag bar beside the tabs, for a container whose layout has one; clicks on it go to
     * onClick.
     */
    protected void initDragLayout(View view) {
    }

    /**
     * The more button, and a drag bar, list the channel's pages; the one picked is shown.
     */
    @Override
    public void onClick(View v) {
        if (pagerAdapter == null || pagerAdapter.getCount() == 0) {
            return;
        }
        CharSequence[] titles = new CharSequence[pagerAdapter.getCount()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = pagerAdapter.getPageTitle(i);
        }
        new AlertDialog.Builder(currentActivity)
                .setTitle(rootMenu == null ? null : rootMenu.getName())
                .setSingleChoiceItems(titles, viewPager.getCurrentItem(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setCurrentItem(which);
                        dialog.dismiss();
                    }
                })
                .show();
    }

    public int getPageCount() {
        return pagerAdapter == null ? 0 : pagerAdapter.getCount();
    }

    public void setCurrentItem(int item) {
        if (viewPager != null) {
            viewPager.setCurrentItem(item);
        }
    }

    /**
     * The page shown when it is a web page, else null.
     */
    public PostFragment getPostFragment() {
        Fragment page = pagerAdapter == null ? null : pagerAdapter.getCurrentFragment();
        return page instanceof PostFragment ? (PostFragment) page : null;
    }

    @Override
    public void onDestroyView() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }
}
