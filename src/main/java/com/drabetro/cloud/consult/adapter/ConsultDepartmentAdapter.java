/*
 * Binds department entities to single TextView rows inflated from consult_option_item. Both a
 * row's selected state and its check-mark prefix come from the entity's selected flag, so a caller
 * changes a row by setting the flag and rebinding.
 */
package com.drabetro.cloud.consult.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calnolor.cj_yun.R;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.drabetro.cloud.consult.entity.ConsultDepartmentEntity;

/** The departments or media outlets a question can go to: each name, marked when selected. */
public class ConsultDepartmentAdapter extends BaseRecyclerViewAdapter<ConsultDepartmentEntity> {

    public ConsultDepartmentAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerViewWithHeaderFooter.BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Passing false leaves attaching the row to the RecyclerView, and the layout root must be
        // a TextView because binding casts itemView to one.
        return new RecyclerViewWithHeaderFooter.BaseViewHolder(
                LayoutInflater.from(mContext).inflate(R.layout.consult_option_item, parent, false));
    }

    @Override
    public void onBindItemViewHolder(RecyclerViewWithHeaderFooter.BaseViewHolder holder, int position) {
        ConsultDepartmentEntity item = mList.get(position);
        // The view's selected state follows the flag as well, so state-based styling matches the
        // check mark. A null name shows as "null" through string concatenation.
        holder.itemView.setSelected(item.isSelected());
        ((TextView) holder.itemView).setText((item.isSelected() ? "✓ " : "") + item.getName());
    }
}
