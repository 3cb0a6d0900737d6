/*
 * Keeps the rows of a list adapter in mList and leaves building each row's view to subclasses
 * through getExView. Every set, append and clear changes mList and then calls
 * notifyDataSetChanged. When isNewsNeedRemoveDuplicate returns true, which it does not by default,
 * each set or append also runs removeDuplicate and replaces mList with the result.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * 抽象类，统一缓存到mList
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected List<T> mList = new LinkedList<>();

    protected Context mContext;


    protected ImageLoader imageLoader;


    public BaseListAdapter() {
        super();
        imageLoader = ImageLoader.getInstance();
    }


    public void appendToList(List<T> data) {
        if (data == null) {
            return;
        }
        mList.addAll(data);
        if (isNewsNeedRemoveDuplicate()) {//排除重复数据
            mList = removeDuplicate(mList);
        }
        notifyDataSetChanged();
    }


    public void appendToTopList(List<T> data) {
        if (data == null) {
            return;
        }
        mList.addAll(0, data);
        if (isNewsNeedRemoveDuplicate()) {//排除重复数据
            mList = removeDuplicate(mList);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        // A position past the end returns null instead of throwing; with three rows, position 3
        // gives null.
        if (position > mList.size() - 1) {
            return null;
        }
        return mList.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public List<T> getList() {
        return mList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View mView = getExView(position, convertView, parent);
        return mView;
    }

    protected abstract View getExView(int position, View convertView,
                                      ViewGroup parent);

    /**
     * Keeps the first copy of each element by equals, in order, and returns a new ArrayList, e.g.
     * [A, B, A, C] becomes [A, B, C]; the list passed in is left unchanged.
     */
    protected List<T> removeDuplicate(List<T> list) {
        Set<T> set = new HashSet<T>();
        List<T> newList = new ArrayList<T>();
        for (Iterator<T> iter = list.iterator(); iter.hasNext(); ) {
            T element = iter.next();
            if (newList.contains(element)) {
                continue;
            } else {
                newList.add(element);
            }
        }
        return newList;
    }

    public void setList(Context context, List<T> list) {
        // The context is stored before the null check, so a null list still sets mContext but
        // leaves the rows as they were.
        mContext = context;
        if (list == null) {
            return;
        }
        // The caller's list becomes the backing list itself, so later appends and clear act on
        // that same object unless deduplication swaps it out.
        mList = list;
        if (isNewsNeedRemoveDuplicate()) {//排除重复数据
            mList = removeDuplicate(mList);
        }
        notifyDataSetChanged();
    }

    public void appendToList(T data) {
        if (data == null) {
            return;
        }
        mList.add(data);
        if (isNewsNeedRemoveDuplicate()) {//排除重复数据
            mList = removeDuplicate(mList);
        }
        notifyDataSetChanged();
    }

    protected boolean isNewsNeedRemoveDuplicate() {
        return false;
    }

}
