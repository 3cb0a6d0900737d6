/*
 * Adapts NewItem lists to a ListView and marks items as read through AppUtil.setReadedProperty on
 * every path that adds or replaces items, before the base class stores them. Row views come from
 * NewsItemUtils, which receives the stored style and ListView. isNewsNeedRemoveDuplicate returning
 * true turns on the base class's duplicate handling for this list.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.drabetro.cloud.base.NewsItemUtils;
import com.drabetro.cloud.entities.NewItem;
import com.cmstopcloud.librarys.utils.AppUtil;

import java.util.List;

public class NewsListAdapter2 extends BaseListAdapter<NewItem> {

    protected final ListView listView;

    /**
     * MAX_VALUE remains the style when the three-argument constructor is used, because that
     * constructor never assigns style.
     */
    protected int style = Integer.MAX_VALUE;

    public NewsListAdapter2(Context context, List<NewItem> newslist, int style, ListView listview) {
        this.style = style;
        // setList here runs the overridden version, so the initial list is marked read too;
        // listView is still null at this point.
        this.setList(context, newslist);
        listView = listview;
    }

    @Override
    public void appendToList(List<NewItem> list) {
        // The returned list replaces the argument, so the base class receives the marked list.
        list = AppUtil.setReadedProperty(mContext, list);
        super.appendToList(list);
    }

    @Override
    public void appendToTopList(List<NewItem> list) {
        list = AppUtil.setReadedProperty(mContext, list);
        super.appendToTopList(list);
    }

    protected View getItemView(int position, View view, ViewGroup parent) {
        NewItem newItem = mList.get(position);
        View itemView = NewsItemUtils.getNewsItemView(mContext, newItem, position, style, view, parent, listView);
        return itemView;
    }

    @Override
    protected View getExView(int position, View view, ViewGroup parent) {
        View itemView = this.getItemView(position, view, parent);
        return itemView;
    }

    @Override
    public void setList(Context context, List<NewItem> list) {
        list = AppUtil.setReadedProperty(context, list);
        super.setList(context, list);
    }

    @Override
    protected boolean isNewsNeedRemoveDuplicate() {
        return true;
    }

    /**
     * Same as the four-argument constructor except that style keeps its MAX_VALUE default.
     */
    public NewsListAdapter2(Context context, List<NewItem> newslist, ListView listview) {
        this.setList(context, newslist);
        listView = listview;
    }

}
