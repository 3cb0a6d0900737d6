/*
 * Shows city area names as rows and highlights one position with the selected background and white
 * text, while every other row gets the normal background and a dark text color. The listener given
 * to setOnItemClickListener is kept in this class's own field and handed to each new holder, so it
 * has to be set before rows are created. Context comes from the base class and must be set through
 * setItems before inflation.
 */
package app.adapter;

import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.cloud.entities.LocalCityEntity;
import com.calnolor.cj_yun.R;

public class CityAdapter extends BaseListAdapter2<LocalCityEntity.Areaname> {

    protected OnItemClickListener listener;
    /**
     * Position of the highlighted row; it starts at 0, so the first row is highlighted until
     * setSelected is called.
     */
    private int selected;

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int i) {
        ((CityViewHolder) holder).bind(i);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_new_city, parent, false);
        return new CityViewHolder(view, listener);
    }

    /**
     * All rows rebind because both the previously and newly highlighted rows must change; a value
     * outside 0..size-1 leaves no row highlighted.
     */
    public void setSelected(int selected) {
        this.selected = selected;
        notifyDataSetChanged();
    }

    private class CityViewHolder extends BaseViewHolder {
        private TextView nameText;

        private GradientDrawable selectedBg;
        private final GradientDrawable normalBg;

        public CityViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView, listener);
            nameText = itemView.findViewById(R.id.tv_city_name);
            // Both drawables are built once per holder with the same dimension and differing
            // colors, and then reused on every bind.
            selectedBg = ShapeUtils.createRectangleGradientDrawable(
                    context.getResources().getDimensionPixelSize(R.dimen.DIMEN_4DP),
                    context.getResources().getColor(R.color.color_0a78cd));
            normalBg = ShapeUtils.createRectangleGradientDrawable(
                    context.getResources().getDimensionPixelSize(R.dimen.DIMEN_4DP),
                    context.getResources().getColor(R.color.color_f1f1f1));
        }

        public void bind(int position) {
            LocalCityEntity.Areaname areaname = items.get(position);
            nameText.setText(areaname.getShowname());

            // Both branches set background and text color because holders are recycled, and a row
            // that was highlighted before must be reset.
            if (position == selected) {
                nameText.setBackground(selectedBg);
                nameText.setTextColor(0xFFFFFFFF);
            } else {
                nameText.setBackground(normalBg);
                nameText.setTextColor(context.getResources().getColor(R.color.color_333333));
            }
        }
    }
}
