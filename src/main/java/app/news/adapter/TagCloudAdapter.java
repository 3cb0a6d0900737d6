/*
 * Supplies the views of a tag cloud: each NewItem becomes a view holding a name and a small
 * colored dot, sized from the screen width. getCount and getView are the hooks TagsAdapter calls,
 * and a tap on a view is handed to the OnTagClickListener set through setOnTagClickListener.
 */
package app.news.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.gongyi.views.tagcloud.TagsAdapter;
import com.drabetro.cloud.utils.ScreenUtils;
import com.drabetro.cloud.views.RoundRectDrawable;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.calnolor.cj_yun.R;

import java.util.List;

public class TagCloudAdapter extends TagsAdapter {

    private OnTagClickListener listener;
    private List<NewItem> items;

    public TagCloudAdapter(Context context, List<NewItem> list) {
        // The list is kept as given, so getCount and getView follow later changes to it; the
        // context argument is not stored because getView receives one.
        this.items = list;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getView(Context context, int position, ViewGroup parent) {
        // A new view is inflated for every call; nothing is reused.
        View view = LayoutInflater.from(context).inflate(R.layout.item_public_planet, null);
        NewItem item = items.get(position);
        TextView textView = view.findViewById(R.id.tv_planet_name);
        ImageView tagView = view.findViewById(R.id.iv_planet_dot);
        //设置布局参数
        int screenWidth = ScreenUtils.getScreenWidth(context);
        //设置TextView的宽高
        ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
        // The name is 9% of the screen width; on a 1080 px screen that is 1080 * 9 / 100 = 97 px.
        layoutParams.width = screenWidth * 9 / 100;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        //设置TagView的大小
        LinearLayout.LayoutParams tagViewParams = (LinearLayout.LayoutParams) tagView.getLayoutParams();
        // The dot is a square of one fiftieth of the screen width; 1080 / 50 gives 21 px after
        // integer division.
        tagViewParams.width = screenWidth / 50;
        tagViewParams.height = tagViewParams.width;

        tagViewParams.setMargins(0, context.getResources().getDimensionPixelOffset(com.zt.player.R.dimen.DIMEN_6DP), 0, 0);
        textView.setText(item.getHanddata().getTitle());
        String color = item.getHanddata().getColor().trim();
        // A blank color falls back to white; any text that Color.parseColor cannot read makes it
        // throw an IllegalArgumentException.
        if (TextUtils.isEmpty(color)) {
            color = "#ffffff";
        }
        //设置圆角
        int round = 90;
        int strokeWidth = 0, strokeColor = Color.TRANSPARENT, colorStart = 0, colorEnd = 0;
        RoundRectDrawable roundRectDrawable = new RoundRectDrawable(strokeWidth, strokeColor, colorStart, colorEnd, Color.parseColor(color), round, null);
        tagView.setBackground(roundRectDrawable);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The listener is read at tap time, so it can be set after the views are built,
                // and a null listener just ignores the tap.
                if (listener != null) {
                    listener.onTagClick(item);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        return view;
    }

    @Override
    public void onItemChanged(View view, int i, float v) {
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.listener = listener;
    }

    public interface OnTagClickListener {
        void onTagClick(NewItem tagData);
    }
}
