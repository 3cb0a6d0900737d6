/*
 * Supplies a fragment pager from a replaceable list of pages. The constructor starts with an empty
 * list, setFragments swaps in a caller's list and refreshes the pager, and the count and item
 * lookups read that list directly.
 */
package com.drabetro.cloud.consult.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.drabetro.cloud.adapters.UpdatableFragmentPagerAdapter;

import java.util.LinkedList;
import java.util.List;

public class ConsultFragmentPagerAdapter extends UpdatableFragmentPagerAdapter
{
    protected List<Fragment> fragments;
    protected FragmentManager fragmentManager;

    public ConsultFragmentPagerAdapter(FragmentManager fm)
    {
        super(fm);
        fragments = new LinkedList<>();
        fragmentManager = fm;
    }

    public void setFragments(List fragments)
    {
        // A null argument is ignored and the current pages stay. Otherwise the given list is kept
        // by reference, so later changes the caller makes to it show up after the next refresh.
        if (null != fragments) {
            this.fragments = fragments;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount()
    {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public Fragment getItem(int position)
    {
        return fragments.get(position);
    }
}
