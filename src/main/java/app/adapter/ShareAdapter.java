/*
 * Shows share targets as icon-and-title rows, each taken from a ShareModuleEntity's drawable and
 * text resource ids. Clicks go to the base class listener, which is read when each holder is
 * created, and context must come from setItems before inflation.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.cloud.entities.ShareModuleEntity;
import com.calnolor.cj_yun.R;

public class ShareAdapter extends BaseListAdapter2<ShareModuleEntity> {

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int i) {
        ((ShareViewHolder) holder).bind(i);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_playlet_share, parent, false);
        return new ShareViewHolder(view, clickListener);
    }

    private class ShareViewHolder extends BaseViewHolder {
        private ImageView icon;
        private TextView title;

        public ShareViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView, listener);
            icon = itemView.findViewById(R.id.iv_share_icon);
            title = itemView.findViewById(R.id.tv_share_title);
        }

        public void bind(int position) {
            ShareModuleEntity entity = items.get(position);
            // drawableId and textId are resource ids, so the text is resolved from resources
            // through setText(int).
            icon.setBackgroundResource(entity.drawableId);
            title.setText(entity.textId);
        }
    }
}
