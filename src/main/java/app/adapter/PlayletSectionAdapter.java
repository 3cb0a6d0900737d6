/*
 * Lists the section labels held in items, each cell passing taps to its holder's clickListener,
 * and selects the cell whose position equals selectedSection.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calnolor.cj_yun.R;

/**
 * The sections of a drama's episodes ("1-30", "31-60"), the chosen one selected.
 */
public class PlayletSectionAdapter extends BaseListAdapter2<String> {

    /**
     * Starts at 0, so the first section shows as selected before setSelectedSection is ever
     * called.
     */
    private int selectedSection;

    public void setSelectedSection(int section) {
        selectedSection = section;
        // A full redraw also clears the old selection, whose cell would otherwise stay selected.
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_playlet_section, parent, false),
                clickListener);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        TextView text = holder.itemView.findViewById(R.id.tv_section);
        text.setText(items.get(position));
        text.setSelected(position == selectedSection);
    }
}
