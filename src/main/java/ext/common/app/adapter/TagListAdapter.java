/*
 * Shows a list of tag strings, one inflated label row each, built with the inherited context and
 * click listener.
 */
package ext.common.app.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calnolor.cj_yun.R;

import app.adapter.BaseListAdapter2;

/**
 * A row of tags as small labels.
 */
public class TagListAdapter extends BaseListAdapter2<String> {

    public TagListAdapter(boolean small) {
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_playlet_tag, parent, false),
                clickListener);
    }

    /**
     * Each row's text is the string at its position, so a reused holder only needs new text.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        ((TextView) holder.itemView.findViewById(R.id.tv_tag)).setText(items.get(position));
    }
}
