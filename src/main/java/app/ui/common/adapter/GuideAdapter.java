/*
 * Binds each guide entry to one chip, a TextView showing its clue and marked selected while its
 * deep-think flag is on. Taps go to the click listener held by the base adapter.
 */
package app.ui.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calnolor.cj_yun.R;
import com.drabetro.cloud.entities.AIHomeIndexEntity.Preset.ListData.GuideData;

import java.util.List;

import app.adapter.BaseListAdapter2;

/**
 * The AI assistant's guide chips: each shows its clue, selected while its deep-think flag is on.
 */
public class GuideAdapter extends BaseListAdapter2<GuideData> {

    public void setList(Context context, List<GuideData> list) {
        setItems(context, list);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Holders get the base adapter's clickListener, so a tap on a chip reaches whoever set it.
        return new BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_ai_guide, parent, false), clickListener);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        GuideData guide = items.get(position);
        ((TextView) holder.itemView).setText(guide.getClue());
        holder.itemView.setSelected(guide.isDeepThink());
    }
}
