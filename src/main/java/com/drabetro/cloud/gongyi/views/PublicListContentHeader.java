/*
 * Header for a subscription's content list, showing its cover, a badge, its title and a follow
 * toggle. Tapping the cover or the name opens the list screen for that subscription. Tapping the
 * toggle first requires login, then asks the server to flip the state. On success the toggle
 * updates the stored subscription and the button image, and posts a SubscripeStatusEntity on the
 * default EventBus. bindSubscription must run before any tap, because the click listeners set in
 * initView read the subscription field.
 */
package com.drabetro.cloud.gongyi.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.cloud.activities.TwentyFourMoreActivity;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.SubscripeStatusEntity;
import com.drabetro.cloud.gongyi.entities.SubscriptionsEntity;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.calnolor.cj_yun.R;

import de.greenrobot.event.EventBus;

@NBSInstrumented
public class PublicListContentHeader extends RelativeLayout implements View.OnClickListener {

  private ImageView coverImage;

  private ImageView isvImage;

  private ImageView subscribeImage;

  private TextView nameText;

  /**
   * Null until bindSubscription is called. onClick dereferences it in both branches.
   */
  private SubscriptionsEntity.Subscription subscription;

  /**
   * There is no Context-only constructor, so creating this view in code needs an AttributeSet
   * argument.
   */
  public PublicListContentHeader(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public PublicListContentHeader(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context);
  }

  private void initView(Context context) {
    inflate(context, R.layout.layout_publiclist_header, this);
    coverImage = (ImageView) findViewById(R.id.iv_cover);
    isvImage = (ImageView) findViewById(R.id.iv_isv);
    subscribeImage = (ImageView) findViewById(R.id.iv_subscripe);
    nameText = (TextView) findViewById(R.id.tv_name);
    subscribeImage.setOnClickListener(this);
    coverImage.setOnClickListener(this);
    nameText.setOnClickListener(this);
  }

  public void bindSubscription(SubscriptionsEntity.Subscription subscription) {
    this.subscription = subscription;
    ImageLoader.getInstance().displayImage(subscription.getThumb(), coverImage);
    // The badge shows only when isv is exactly "1". equals is called on the value, so isv must not
    // be null.
    isvImage.setVisibility(subscription.getIsv().equals("1") ? VISIBLE : GONE);
    // An issubscribe of 1 shows the followed image. Any other value shows the unfollowed one.
    subscribeImage.setBackgroundResource(
        subscription.getIssubscribe() == 1 ? R.drawable.public_list_focused
            : R.drawable.public_list_focus);
    nameText.setText(subscription.getTitle());
  }

  @Override
  public void onClick(View v) {
    NBSActionInstrumentation.onClickEventEnter(v, this);
    switch (v.getId()) {
      case R.id.iv_cover:
      case R.id.tv_name:
        TwentyFourMoreActivity
            .launch(getContext(), subscription.getSyscontentlistid(), subscription.getTitle(), "",
                false);
        break;
      case R.id.iv_subscripe:
        if (!AccountUtils.isLogin(getContext())) {
          ActivityUtils.startLoginActivity(getContext(), LoginType.DEFAULT_TYPE);
          // The early return repeats onClickEventExit so that every enter call stays paired with
          // an exit.
          NBSActionInstrumentation.onClickEventExit();
          return;
        }
        // The requested state is the flip of the current one: 1 requests 0, and any other value
        // requests 1.
        final int requestedState = subscription.getIssubscribe() == 1 ? 0 : 1;
        CTMediaCloudRequest.getInstance().requestGYSubscripe(AccountUtils.getMemberId(getContext()),
            Integer.parseInt(subscription.getSyscontentlistid()),
            requestedState, SubscriptionsEntity.class,
            new CmsSubscriber<SubscriptionsEntity>(getContext()) {
              @Override
              public void onSuccess(SubscriptionsEntity data) {
                // Local state changes only after the server reports success. It uses the state
                // captured at tap time, so the stored flag and the image always match the request
                // that succeeded.
                subscription.setIssubscribe(requestedState);
                subscribeImage.setBackgroundResource(
                    subscription.getIssubscribe() == 1 ? R.drawable.public_list_focused
                        : R.drawable.public_list_focus);
                EventBus.getDefault().post(new SubscripeStatusEntity());
              }

              @Override
              public void onFailure(String msg) {
              }
            });
        break;
    }
    NBSActionInstrumentation.onClickEventExit();
  }
}
