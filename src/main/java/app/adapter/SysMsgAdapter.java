/*
 * Fills each row of the system message list from one SysMsgListEntity.Data, using the list and
 * mContext of BaseRecyclerViewAdapter. Each row shows the title, the content and the sending time
 * formatted by TimerUtils.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calnolor.cj_yun.R;
import com.cmstopcloud.librarys.utils.TimerUtils;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.drabetro.cloud.entities.SysMsgListEntity;

/**
 * The rows of the system messages: title, text and the time each was sent.
 */
public class SysMsgAdapter extends BaseRecyclerViewAdapter<SysMsgListEntity.Data> {

    public SysMsgAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerViewWithHeaderFooter.BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed only for layout params; false leaves attaching to the recycler.
        return new RecyclerViewWithHeaderFooter.BaseViewHolder(
                LayoutInflater.from(mContext).inflate(R.layout.sys_msg_item, parent, false));
    }

    @Override
    public void onBindItemViewHolder(RecyclerViewWithHeaderFooter.BaseViewHolder holder, int position) {
        // The created time is multiplied by 1000, seconds to milliseconds, before
        // formatFreshDateTime, e.g. 1700000000 becomes 1700000000000.
        SysMsgListEntity.Data message = getItem(position);
        ((TextView) holder.itemView.findViewById(R.id.sys_msg_title)).setText(message.getTitle());
        ((TextView) holder.itemView.findViewById(R.id.sys_msg_content)).setText(message.getContent());
        ((TextView) holder.itemView.findViewById(R.id.sys_msg_time))
                .setText(TimerUtils.formatFreshDateTime(message.getCreated() * 1000));
    }
}
