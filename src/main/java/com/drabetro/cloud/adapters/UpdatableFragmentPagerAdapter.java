package com.drabetro.cloud.adapters;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/** A pager adapter whose pages are all made anew when the data set changes. */
public abstract class UpdatableFragmentPagerAdapter extends FragmentStatePagerAdapter {

    public UpdatableFragmentPagerAdapter(FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
