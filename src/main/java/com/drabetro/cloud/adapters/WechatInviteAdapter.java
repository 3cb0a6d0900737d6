package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calnolor.cj_yun.R;
import com.cmstopcloud.librarys.utils.TimerUtils;
import com.drabetro.cloud.entities.MyInviteEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the friends who registered through a WeChat invitation: the friend's name and when
 * the friend registered.
 */
public class WechatInviteAdapter extends BaseAdapter {

    protected Context context;
    protected List<MyInviteEntity> list;
    /**
     * Whether a row shows when the friend registered.
     */
    protected boolean showTime = true;

    public WechatInviteAdapter(Context context, List<MyInviteEntity> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Shows the friends in place of the current ones.
     */
    public void setData(Context context, List<MyInviteEntity> list) {
        this.context = context;
        this.list = new ArrayList<>(list);
        notifyDataSetChanged();
    }

    /**
     * Adds the friends after the current ones.
     */
    public void addData(List<MyInviteEntity> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public MyInviteEntity getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.invite_list_item, parent, false);
        }
        MyInviteEntity entity = getItem(position);
        ((TextView) convertView.findViewById(R.id.invite_nickname)).setText(entity.getNickname());
        TextView timeView = convertView.findViewById(R.id.invite_time);
        timeView.setVisibility(showTime ? View.VISIBLE : View.GONE);
        timeView.setText(TimerUtils.formatFreshDateTime(entity.getCreated() * 1000));
        return convertView;
    }
}
