/*
 * Builds the fragment for each child menu of a channel. getItem makes a PostFragment with the
 * menu's url under "url" for type "link", and otherwise a BaseListFragment with a MenuEntity of
 * the menu's id, name, type and url under "entity"; every page gets the same changeViewByLink
 * listener. getCount counts a null menu list as zero pages, while getItem and getPageTitle index
 * the list directly.
 */
package app.adapter;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.entities.MenuEntity;
import com.drabetro.cloud.fragments.BaseListFragment;
import com.drabetro.cloud.fragments.PostFragment;

import java.util.List;

/**
 * The pages of a channel, one per child menu: a "link" menu's web page, any other menu's news
 * list. A page is titled with its menu's name, or the channel's title when the menu has none.
 */
public class NewsPagerAdapter extends PagerAdapter {

    private final List<MenuChildEntity> menus;
    private final String title;
    private final PostFragment.LinkChangeListener changeViewByLink;

    public NewsPagerAdapter(FragmentManager fragmentManager, List<MenuChildEntity> menus, String title,
                            PostFragment.LinkChangeListener changeViewByLink) {
        super(fragmentManager);
        this.menus = menus;
        this.title = title;
        this.changeViewByLink = changeViewByLink;
    }

    @Override
    public Fragment getItem(int position) {
        MenuChildEntity menu = menus.get(position);
        BaseFragment page;
        Bundle args = new Bundle();
        // Comparing from the literal keeps a null type on the news-list branch instead of
        // throwing.
        if ("link".equals(menu.getType())) {
            page = new PostFragment();
            args.putString("url", menu.getUrl());
        } else {
            page = new BaseListFragment();
            MenuEntity entity = new MenuEntity(menu.getMenuid(), menu.getName(), menu.getType());
            entity.setUrl(menu.getUrl());
            args.putSerializable("entity", entity);
        }
        page.setArguments(args);
        // Both page types are BaseFragment, so the listener is set on either one here, after the
        // arguments.
        page.setChangeViewByLink(changeViewByLink);
        return page;
    }

    @Override
    public int getCount() {
        return menus == null ? 0 : menus.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String name = menus.get(position).getName();
        // A null or empty name falls back to the channel title, e.g. a nameless menu in a channel
        // titled "News" is shown as "News".
        return TextUtils.isEmpty(name) ? title : name;
    }
}
