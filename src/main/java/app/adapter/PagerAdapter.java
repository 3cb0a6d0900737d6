package app.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * A pager of fragment pages that knows the page it shows.
 */
public abstract class PagerAdapter extends FragmentPagerAdapter {

    private Fragment currentFragment;

    public PagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        currentFragment = (Fragment) object;
    }

    /**
     * The page shown now, null before the pager showed one.
     */
    public Fragment getCurrentFragment() {
        return currentFragment;
    }
}
