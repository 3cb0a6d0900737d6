/*
 * Shows the contents of a NewItem as a ranked list. Each row has its rank number, a title and a
 * praise control, and tapping a row opens the detail screen. Each setData call builds a fresh
 * adapter. The view itself is the row-click listener, so onItemClick reads from whichever adapter
 * was installed last. Praise state is stored in AppData, keyed by content id. Binding a row reads
 * that state; tapping the control records it, calls requestPublicTj and updates the row in place.
 */
package com.drabetro.cloud.gongyi.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.share.FontUtils;

import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.AppConfig;
import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.entities.JsSdkLikeEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.gongyi.views.praise.PraiseFloatView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.calnolor.cj_yun.R;

import java.util.List;

public class PublicHotsView extends LinearLayout implements BaseRecyclerViewAdapter.OnItemClickListener {

  private RecyclerView recyclerView;

  /**
   * Stays null until setData receives non-empty contents. The click listener that reads it is only
   * registered inside setData.
   */
  private HotRankAdapter adapter;

  private CardView cardView;

  public PublicHotsView(Context context) {
    this(context, null);
  }

  public PublicHotsView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public PublicHotsView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context);
  }

  private void initView(Context context) {
    inflate(context, R.layout.layout_public_hots, this);
    recyclerView = (RecyclerView) findViewById(R.id.recycler_hot);
    cardView = findViewById(R.id.rootCard);
  }

  @Override
  public void onItemClick(int pos, View view) {
    NewItem model = adapter.getItem(pos);
    ActivityUtils.startNewsDetailActivity(getContext(), model);
  }

  public void setData(NewItem newItem) {
    List<NewItem> items = newItem.getContents();
    // A null or empty list returns before any change, so the previous adapter and card styling
    // stay in place.
    if (items == null || items.size() == 0) {
      return;
    }

    String parentId = newItem.getParentmenuid();
    // When parentmenuid is non-empty and not "0", the card drops its rounded corners and
    // elevation, and this view's outer margins are zeroed. The cast requires this view's layout
    // params to be RecyclerView.LayoutParams, as they are for a direct child of a RecyclerView.
    if (!TextUtils.isEmpty(parentId) && !parentId.equals("0")) {
      cardView.setRadius(0F);
      cardView.setCardElevation(0);
      RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) getLayoutParams();
      layoutParams.setMargins(0, 0, 0, 0);
    }

    // A new adapter and a new layout manager are created on every successful call, replacing any
    // earlier ones.
    adapter = new HotRankAdapter(getContext());
    adapter.setList(items);
    adapter.setOnItemClickListener(this);
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    recyclerView.setAdapter(adapter);
  }

  class HotRankAdapter extends BaseRecyclerViewAdapter<NewItem> {

    public HotRankAdapter(Context context) {
      super(context);
    }

    @Override
    public RecyclerViewWithHeaderFooter.BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(HotRankAdapter.this.context).inflate(R.layout.item_hot_rank, parent, false);
      return new HotRankViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerViewWithHeaderFooter.BaseViewHolder holder, int position) {
      HotRankViewHolder viewHolder = (HotRankViewHolder) holder;
      viewHolder.bindItem(position);
    }

    @NBSInstrumented
    class HotRankViewHolder extends RecyclerViewWithHeaderFooter.BaseViewHolder implements View.OnClickListener {

      private TextView rankText;

      private ImageView flowerImage;

      private TextView titleText;

      private TextView praiseText;

      private NewItem item;

      /**
       * Text colours for the first three ranks, indexed by position 0 to 2.
       */
      private int[] colors = {R.color.color_ff5340, R.color.color_ff8f1d, R.color.color_ffd61b};

      private boolean praised;

      public HotRankViewHolder(View itemView) {
        super(itemView);
        rankText = (TextView) itemView.findViewById(R.id.iv_num);
        titleText = (TextView) itemView.findViewById(R.id.tv_hot_name);
        praiseText = (TextView) itemView.findViewById(R.id.tv_praise);
        flowerImage = (ImageView) itemView.findViewById(R.id.iv_flower);
      }

      @Override
      public void bindItem(int pos) {
        // The bound item is kept in a field so that onClick acts on whatever row this recycled
        // holder currently shows.
        item = dataList.get(pos);
        rankText.setTypeface(FontUtils.getTypeface(HotRankAdapter.this.context));
        // Integer addition runs before string concatenation, so position 0 is shown as "1" and
        // position 9 as "10".
        rankText.setText(pos + 1 + "");
        // Only positions 0 to 2 index colors, which has exactly three entries. All other rows use
        // the grey colour.
        if (pos < 3) {
          rankText.setTextColor(HotRankAdapter.this.context.getResources().getColor(colors[pos]));
        } else {
          rankText.setTextColor(HotRankAdapter.this.context.getResources().getColor(R.color.color_a6a6a6));
        }
        titleText.setText(dataList.get(pos).getTitle());

        // Praise state is re-read on every bind, so a recycled holder shows the stored state of
        // its new item rather than that of the row it showed before.
        praised = AppData.getInstance().isGYLike(HotRankAdapter.this.context, item.getContentid());
        int color = PublicHotsView.this.getResources().getColor(R.color.color_cc4133);
        int defaultColor = PublicHotsView.this.getResources().getColor(com.zt.player.R.color.color_999999);
        int textColor = praised ? color : defaultColor;
        praiseText.setTextColor(textColor);
        praiseText.setText(praised ? R.string.praised : R.string.praise);
        flowerImage.setBackgroundResource(
            praised ? R.drawable.gongyi_praised : R.drawable.gongyi_praise);
        // The listeners are set again on every bind. Because the holder itself is the listener,
        // repeating the call has no extra effect.
        praiseText.setOnClickListener(this);
        flowerImage.setOnClickListener(this);
      }

      @Override
      public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
          case R.id.iv_flower:
          case R.id.tv_praise:
            // An already praised item falls through to break with no action, so a second tap
            // neither un-praises the item nor sends another request.
            if (!AppData.getInstance().isGYLike(HotRankAdapter.this.context, item.getContentid())) {
              CTMediaCloudRequest.getInstance().requestPublicTj(item.getContentid(),
                  item.getAppid(), AppConfig.TJs[0], item.getShare_url());
              JsSdkLikeEntity jsSdkLikeEntity = new JsSdkLikeEntity();
              jsSdkLikeEntity.setAppid(item.getAppid());
              jsSdkLikeEntity.setContentid(item.getContentid());
              jsSdkLikeEntity.setSiteid(item.getSiteid());
              // The like is stored before the UI changes, so later binds and taps treat this item
              // as praised.
              AppData.getInstance().addGYLikeInfo(getContext(), jsSdkLikeEntity);

              // The row is updated directly instead of being rebound, using the same colour, text
              // and drawable that bindItem uses for the praised state.
              praiseText.setTextColor(getResources().getColor(R.color.color_cc4133));
              praiseText.setText(R.string.praised);
              flowerImage.setBackgroundResource(R.drawable.gongyi_praised);
              // A floating "+1" label in the praise red, at size 13, is shown anchored to the
              // flower image.
              PraiseFloatView l_dingFloat = new PraiseFloatView(getContext());
              l_dingFloat.setText("+1", getResources().getColor(R.color.color_cc4133),
                  13);
              l_dingFloat.show(flowerImage);
            }
            break;
        }
        NBSActionInstrumentation.onClickEventExit();
      }
    }
  }

}
