/*
 * Shows the contents of a NewItem in an auto-scrolling horizontal grid filled by a
 * MessageBannerAdapter. The layout manager and item spacing are set up once at construction. Each
 * non-empty setData call installs a fresh adapter, fills it and then starts the scrolling.
 */
package com.drabetro.cloud.gongyi.views;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.news.adapter.MessageBannerAdapter;

import com.drabetro.cloud.cjy.home.views.hots.AutoScrollRecyclerView;
import com.drabetro.cloud.entities.NewItem;
import com.calnolor.cj_yun.R;

import java.util.List;

public class PublicMessageView extends LinearLayout {

  private AutoScrollRecyclerView messageList;

  private MessageBannerAdapter adapter;

  private View contentView;

  public PublicMessageView(Context context) {
    this(context, null);
  }

  public PublicMessageView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public PublicMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context);
  }

  private void initView(Context context) {
    // View.inflate with a non-null root attaches the layout to that root and returns it, so
    // contentView refers to this view itself.
    contentView = inflate(context, R.layout.layout_public_message, this);

    messageList = (AutoScrollRecyclerView) findViewById(R.id.recycler_msg);
    // Built with span count 2 and HORIZONTAL orientation.
    MyStaggeredGridLayoutManager manager = new MyStaggeredGridLayoutManager(2,
        StaggeredGridLayoutManager.HORIZONTAL);
    messageList.setLayoutManager(manager);
    int spacing = getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_5DP);
    RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
      @Override
      public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
          RecyclerView.State state) {
        // Every item gets no gap above, twice the spacing below and one spacing to the right. With
        // a 10 px DIMEN_5DP that is 20 px below and 10 px to the right.
        outRect.top = 0;
        outRect.bottom = spacing * 2;
        outRect.right = spacing;
      }
    };
    messageList.addItemDecoration(itemDecoration);
  }

  public void setData(NewItem newItem) {
    List<NewItem> newItems = newItem.getContents();
    // A null or empty list returns early, so no adapter is replaced and scrolling is not started.
    if (newItems == null || newItems.size() == 0) {
      return;
    }

    adapter = new MessageBannerAdapter();
    messageList.setAdapter(adapter);
    String parentId = newItem.getParentmenuid();
    // The cast requires the list's parent to be a LinearLayout. The margin is only ever raised
    // here and never reset, so a later call with parentmenuid "0" keeps the earlier margin.
    if (!TextUtils.isEmpty(parentId) && !parentId.equals("0")) {
      ((LinearLayout.LayoutParams) messageList.getLayoutParams()).topMargin =
          getResources().getDimensionPixelOffset(com.zt.player.R.dimen.DIMEN_2DP);
    }

    adapter.setItems(getContext(), newItems);
    // Scrolling starts only after the adapter holds its items.
    messageList.startAutoScroll();
  }
}
