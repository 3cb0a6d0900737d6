package com.drabetro.cloud.gongyi.views.tagcloud;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Gives a TagCloudView its tags: how many, the view of each, and a call when a tag moves to a new
 * depth (0 at the back of the sphere, 1 at the front).
 */
public abstract class TagsAdapter {

    public abstract int getCount();

    public abstract View getView(Context context, int position, ViewGroup parent);

    public abstract void onItemChanged(View view, int position, float depth);
}
