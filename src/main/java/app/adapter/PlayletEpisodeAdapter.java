/*
 * Shows the episode numbers of a drama as a grid, and each cell passes taps to the clickListener
 * given to its holder. The numbers are made once in the constructor, and setSelectedPosition picks
 * which cell is shown selected.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calnolor.cj_yun.R;

/**
 * The numbers of a drama's episodes in a grid, the playing one selected.
 */
public class PlayletEpisodeAdapter extends BaseListAdapter2<Integer> {

    /**
     * -1 matches no position, so no episode is selected until setSelectedPosition is called.
     */
    private int selectedPosition = -1;

    public PlayletEpisodeAdapter(Context context, int episodeCount) {
        this.context = context;
        // episodeCount 3 gives items 1, 2 and 3; zero or a negative count gives an empty grid.
        for (int i = 1; i <= episodeCount; i++) {
            items.add(i);
        }
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_playlet_episode, parent, false),
                clickListener);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        TextView text = holder.itemView.findViewById(R.id.tv_episode);
        text.setText(items.get(position) + "");
        // Selection compares zero-based positions, not episode numbers, so position 0 is the cell
        // showing "1".
        text.setSelected(position == selectedPosition);
    }
}
