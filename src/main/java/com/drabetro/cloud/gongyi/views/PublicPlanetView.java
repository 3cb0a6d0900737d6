/*
 * Shows the contents of a NewItem as tags in a TagCloudView and routes a tapped tag by its
 * handdata. A content list id opens the list screen; failing that, a URL opens LinkActivity. A new
 * adapter is built and set on every non-empty setData call.
 */
package com.drabetro.cloud.gongyi.views;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import app.news.adapter.TagCloudAdapter;

import com.drabetro.cloud.activities.LinkActivity;
import com.drabetro.cloud.activities.TwentyFourMoreActivity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.gongyi.views.tagcloud.TagCloudView;
import com.calnolor.cj_yun.R;

import java.util.List;

public class PublicPlanetView extends RelativeLayout {

  private TagCloudView tagCloud;

  public PublicPlanetView(Context context) {
    this(context, null);
  }

  public PublicPlanetView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public PublicPlanetView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context);
  }

  private void initView(Context context) {
    inflate(context, R.layout.layout_public_planet, this);
    tagCloud = (TagCloudView) findViewById(R.id.tagsView);
  }

  public void setData(NewItem newItem) {
    List<NewItem> newItems = newItem.getContents();
    // A null or empty list returns early, leaving the previous tag cloud as it was.
    if (newItems == null || newItems.size() == 0) {
      return;
    }

    TagCloudAdapter adapter = new TagCloudAdapter(getContext(), newItems);
    adapter.setOnTagClickListener(new TagCloudAdapter.OnTagClickListener() {
      @Override
      public void onTagClick(NewItem newItem) {
        // The content list id wins when both it and a URL are present. A tag with neither does
        // nothing when tapped. getHanddata must not return null, because it is dereferenced here.
        if (!TextUtils.isEmpty(newItem.getHanddata().getContentlistid())) {
          TwentyFourMoreActivity
              .launch(getContext(), newItem.getHanddata().getContentlistid(),
                  newItem.getHanddata().getTitle(),
                  newItem.getSiteid(), false);
        } else if (!TextUtils.isEmpty(newItem.getHanddata().getUrl())) {
          Intent intent = new Intent(getContext(), LinkActivity.class);
          // LinkActivity receives the link under the "url" key and the heading under the "title"
          // key.
          intent.putExtra("url", newItem.getHanddata().getUrl());
          intent.putExtra("title", newItem.getHanddata().getTitle());
          getContext().startActivity(intent);
        }
      }
    });
    tagCloud.setAdapter(adapter);
  }

}
