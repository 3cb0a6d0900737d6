/*
 * Lists exchange records as single text rows, each built from the member name and goods name
 * through a formatted string resource. Row clicks go to the listener registered on the base class,
 * and context must be set through setItems before views are inflated.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabetro.cloud.entities.ExchangeRecordGood;
import com.calnolor.cj_yun.R;

public class ExchangeRecordAdapter extends BaseListAdapter2<ExchangeRecordGood> {

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int i) {
        ((ExchangeViewHolder) holder).bind(i);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_exchange_good, parent, false);
        // clickListener is read when the holder is created, so a listener set afterwards does not
        // reach holders that already exist.
        return new ExchangeViewHolder(view, clickListener);
    }

    private class ExchangeViewHolder extends BaseViewHolder {
        private TextView infoText;

        public ExchangeViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView, listener);
            infoText = itemView.findViewById(R.id.tv_exchange_info);
        }

        public void bind(int position) {
            ExchangeRecordGood good = items.get(position);
            infoText.setText(context.getString(R.string.good_exchange_info, good.getMember_name(),
                    good.getGoods_name()));
        }
    }
}
