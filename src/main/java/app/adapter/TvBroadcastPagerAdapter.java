/*
 * Builds one TvBroadcastDateFragment per broadcast date when the adapter is constructed. Each gets
 * a Bundle carrying the shared item entity, its own date entity and the style, and u serves them
 * by position. getCount reports how many fragments were built, and no member changes the list
 * after construction. The overrides i and b get an object from the stored manager's a(), call o or
 * v on it with the fragment and then call h.
 */
package app.adapter;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.g_2;
import androidx.fragment.app.k;
import androidx.fragment.app.l;

import com.drabetro.cloud.entities.TvBroadcastDateEntity;
import com.drabetro.cloud.entities.TvBroadcastItemEntity;
import com.drabetro.cloud.fragments.TvBroadcastDateFragment;

import java.util.ArrayList;
import java.util.List;

public class TvBroadcastPagerAdapter extends k {

    private List<TvBroadcastDateFragment> fragments = new ArrayList<>();
    private g_2 fragmentManager;
    private TvBroadcastItemEntity itemEntity;
    private int style;

    public TvBroadcastPagerAdapter(g_2 fm, List<TvBroadcastDateEntity> dateEntities, TvBroadcastItemEntity itemEntity) {
        // Style is 1 when the caller does not give one.
        this(fm, dateEntities, itemEntity, 1);
    }

    public TvBroadcastPagerAdapter(g_2 fm, List<TvBroadcastDateEntity> dateEntities, TvBroadcastItemEntity itemEntity, int style) {
        super(fm);
        this.fragmentManager = fm;
        this.itemEntity = itemEntity;
        this.style = style;
        createFragments(dateEntities);
    }

    private void createFragments(List<TvBroadcastDateEntity> dateEntities) {
        // The null check sits in the loop condition, so a null list yields no fragments and a
        // count of 0.
        for (int i = 0; dateEntities != null && i < dateEntities.size(); i++) {
            Fragment fragment = new TvBroadcastDateFragment();
            Bundle bundle = new Bundle();
            // Every bundle refers to the same itemEntity but gets its own date entry, paired by
            // index with its fragment.
            bundle.putSerializable("itemEntity", itemEntity);
            bundle.putSerializable("dateEntity", dateEntities.get(i));
            bundle.putInt("style", style);
            fragment.setArguments(bundle);
            fragments.add((TvBroadcastDateFragment) fragment);
        }
    }

    @Override
    public int e(Object object) {
        // Returns -2 for every object, whatever its position.
        return -2;
    }

    @Override
    public void b(ViewGroup container, int position, Object object) {
        // The fragment is looked up by position through u; the passed object is not used.
        Fragment fragment = u(position);
        l fragmentTransaction = fragmentManager.a();
        fragmentTransaction.o(fragment);
        fragmentTransaction.h();
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public Object i(ViewGroup container, int position) {
        // The superclass result is cast to Fragment, passed to v in its own call sequence and then
        // returned.
        Fragment fragment = (Fragment) super.i(container, position);
        l fragmentTransaction = fragmentManager.a();
        fragmentTransaction.v(fragment);
        fragmentTransaction.h();
        return fragment;
    }

    @Override
    public Fragment u(int position) {
        // Positions index the prebuilt list directly, so a position outside 0..count-1 throws
        // IndexOutOfBoundsException.
        return fragments.get(position);
    }

}
