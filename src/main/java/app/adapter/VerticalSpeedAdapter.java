/*
 * Lists play speeds held as Float items, each cell passing taps to its holder's clickListener.
 * Binding appends "X" to the value and selects the cell at selectedPosition; the layout comes from
 * getItemLayout, which EpisodeSpeedAdapter overrides for its horizontal strip.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calnolor.cj_yun.R;

/**
 * The play speeds as a vertical list ("2.0X"), the chosen one selected.
 */
public class VerticalSpeedAdapter extends BaseListAdapter2<Float> {

    /**
     * -1 matches no position, so no speed is selected until setSelectedPosition is called.
     */
    protected int selectedPosition = -1;

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Overridable so a subclass can swap the cell layout; the cell must still contain
     * tv_speed_item.
     */
    protected int getItemLayout() {
        return R.layout.item_speed_vertical;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(getItemLayout(), parent, false);
        return new BaseViewHolder(view, clickListener);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        TextView text = holder.itemView.findViewById(R.id.tv_speed_item);
        // A value of 2.0 shows as "2.0X" and 1.25 as "1.25X".
        text.setText(items.get(position) + "X");
        text.setSelected(position == selectedPosition);
    }
}
