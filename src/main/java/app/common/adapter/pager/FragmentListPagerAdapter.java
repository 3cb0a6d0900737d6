package app.common.adapter.pager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.drabetro.cloud.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of a ViewPager from a list of fragments, each titled by its page title.
 */
public class FragmentListPagerAdapter extends FragmentPagerAdapter {

    private List<BaseFragment> fragments;
    /** The item id of the first page; a new list moves it past the ids of the old one. */
    private long firstId;

    public FragmentListPagerAdapter(FragmentManager fragmentManager, List<BaseFragment> fragments) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
    }

    public FragmentListPagerAdapter(FragmentManager fragmentManager) {
        this(fragmentManager, new ArrayList<BaseFragment>());
    }

    /** Shows these fragments as the pages. */
    public void setFragments(List<BaseFragment> fragments) {
        firstId += this.fragments.size();
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return firstId + position;
    }

    @Override
    public int getItemPosition(Object object) {
        int index = fragments.indexOf(object);
        return index >= 0 ? index : POSITION_NONE;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragments.get(position).getPageTitle();
    }
}
