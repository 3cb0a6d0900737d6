/*
 * Shows the themes as recycler rows. setData stores the context and a copy of the list and
 * redraws; setSelectedTheme marks which row is chosen. Binding sets the name, loads the thumb
 * through ImageDisplayUtils with default_image as the fallback, and selects the check mark when
 * the selected theme has the same id. A tap on a row reports its bound position to the listener,
 * if one is set.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnolor.cj_yun.R;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.ThemeStyleEntity;
import com.drabetro.cloud.utils.ImageDisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The themes to choose from: each with its picture and name, the selected one marked.
 */
public class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.ViewHolder> {

    /**
     * Called with the position of a tapped theme.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Null until setData stores it; the list is empty before that, so no holder is inflated
     * without a context.
     */
    private Context context;
    /**
     * Starts empty so getItemCount returns 0 before setData.
     */
    private List<ThemeStyleEntity> themes = new ArrayList<>();
    private ThemeStyleEntity selectedTheme;
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /**
     * Marks the theme as selected; null marks none (the classic style).
     */
    public void setSelectedTheme(ThemeStyleEntity theme) {
        selectedTheme = theme;
        notifyDataSetChanged();
    }

    public void setData(Context context, List<ThemeStyleEntity> themes) {
        this.context = context;
        // A null list becomes an empty one, and any other is copied, so later changes to the
        // caller's list show only after another setData.
        this.themes = themes == null ? new ArrayList<ThemeStyleEntity>() : new ArrayList<>(themes);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.theme_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        ThemeStyleEntity theme = themes.get(position);
        holder.name.setText(theme.getName());
        ImageDisplayUtils.displayImage(theme.getThumb(), holder.thumb, ImageOptionsUtils.getOptions(R.drawable.default_image));
        // Themes are matched by id, not by reference, so an entity from another load with the same
        // id still shows as chosen; a null selection marks no row.
        holder.choose.setSelected(selectedTheme != null && selectedTheme.getId() == theme.getId());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The position is captured at bind; the adapter only refreshes by
                    // notifyDataSetChanged, which rebinds every row and so keeps it current.
                    onItemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return themes.size();
    }

    /**
     * Looks up the thumb, name and check mark views once per inflated row, so binding doesn't
     * search the layout again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView thumb;
        final TextView name;
        final ImageView choose;

        ViewHolder(View itemView) {
            super(itemView);
            thumb = itemView.findViewById(R.id.iv_theme_thumb);
            name = itemView.findViewById(R.id.tv_theme_name);
            choose = itemView.findViewById(R.id.iv_choose_theme);
        }
    }
}
