package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.calnolor.cj_yun.R;
import com.drabetro.cloud.base.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter of a set of tabs, in either of two shapes. Made with a FragmentManager it is a
 * ViewPager's adapter whose subclass gives the pages. Made with a Context it is a grid's adapter:
 * one cell per title, the selected ones in the theme color, a tapped cell reported to the
 * OnItemClickListener.
 */
public class TabPagerAdapter extends FragmentPagerAdapter implements ListAdapter {

    /**
     * Hears which grid cell was tapped.
     */
    public interface OnItemClickListener {
        void onClick(int index);
    }

    private Context context;
    private final List<String> titles = new ArrayList<>();
    private final List<Boolean> selectedStates = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public TabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * A grid of tabs; it holds no pages.
     */
    public TabPagerAdapter(Context context) {
        super(null);
        this.context = context;
    }

    /**
     * The grid's titles, in cell order.
     */
    public void setTitles(List<String> titles) {
        this.titles.clear();
        this.titles.addAll(titles);
        notifyDataSetChanged();
    }

    /**
     * Whether each cell is selected, by position; callers change it in place, then call
     * notifyDataSetChanged. A cell without a state is not selected.
     */
    public List<Boolean> getSelectedStates() {
        return selectedStates;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    /**
     * A page's fragment; a subclass used as a pager gives its pages, the grid has none.
     */
    @Override
    public Fragment getItem(int position) {
        return null;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TextView cell = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.tab_pager_grid_item, parent, false));
        cell.setText(titles.get(position));
        boolean selected = position < selectedStates.size() && Boolean.TRUE.equals(selectedStates.get(position));
        cell.setSelected(selected);
        cell.setTextColor(selected ? ActivityUtils.getThemeColor(context) : ContextCompat.getColor(context, R.color.color_333333));
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(position);
                }
            }
        });
        return cell;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean isEmpty() {
        return getCount() == 0;
    }
}
