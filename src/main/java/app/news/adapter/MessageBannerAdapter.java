/*
 * Feeds a banner that appears to loop without end: the item count is reported as Integer.MAX_VALUE
 * and every position is folded back onto the real list with a modulo, so scrolling never reaches a
 * last item. setItems stores the list and schedules a redraw, onCreateViewHolder builds holders
 * that carry the click listener, and onBindViewHolder passes the folded item to
 * MessageViewHolder.bindData, which shows its thumbnail and comment text.
 */
package app.news.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.cloud.entities.NewItem;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.calnolor.cj_yun.R;

import app.adapter.BaseListAdapter2;

import java.util.List;

public class MessageBannerAdapter extends BaseListAdapter2<NewItem> {

    /**
     * Created on the thread that builds the adapter, so the delayed redraw in setItems runs on
     * that thread's looper.
     */
    private Handler handler = new Handler();
    private OnItemClickListener listener;

    @Override
    public void setItems(Context context, List<NewItem> items) {
        // The context is stored even when the list is null, so a later onCreateViewHolder can
        // still inflate views; a null list keeps whatever items were set before.
        this.context = context;
        if (items == null) {
            return;
        }
        this.items = items;
        // The redraw is posted 500 ms later instead of running at once, so the new list shows only
        // after that delay.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        }, 500);
    }

    @Override
    public int getItemCount() {
        // The huge count is what lets the banner keep scrolling; every position must be reduced
        // with position % items.size() before it touches the list.
        return Integer.MAX_VALUE;
    }

    /**
     * 这里重写该方法,通过 position % items.size() 实现无限轮播效果
     *
     * @param position
     */
    @Override
    public long getItemId(int position) {
        if (this.items == null || this.items.size() == 0) {
            return 0;
        }
        // For example, with 3 items, position 7 gives 7 % 3 = 1, the second item; a null or empty
        // list returns id 0 to avoid dividing by zero.
        return position % items.size();
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.listener = clickListener;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (holder instanceof MessageViewHolder) {
            // With no items there is nothing to fold onto, so the holder is left showing whatever
            // it was last bound to.
            if (this.items == null || this.items.size() == 0) {
                return;
            }
            MessageViewHolder messageHolder = (MessageViewHolder) holder;
            messageHolder.bindData(items.get(position % items.size()));
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_item_msg, null);
        // The listener is read when the holder is built, so setOnItemClickListener must be called
        // before holders are created for their clicks to reach it.
        return new MessageViewHolder(view, listener);
    }

    class MessageViewHolder extends BaseViewHolder {

        private final ImageView cover;
        private final TextView messageText;

        public MessageViewHolder(View view, OnItemClickListener onItemClickListener) {
            super(view, onItemClickListener);
            cover = view.findViewById(R.id.iv_cover);
            messageText = view.findViewById(R.id.tv_msg);
        }

        public void bindData(NewItem newItem) {
            NewItem.HandData data = newItem.getHanddata();
            ImageLoader.getInstance().displayImage(data.getThumb(), cover);
            messageText.setText(data.getComment());
        }
    }

}
