/*
 * PhotoAdapter builds each page lazily as a full-size ImageView, which the inherited image loader
 * fills and which is wired to the activity's onClick, so a tap on any picture finishes the screen.
 * initData reads and clamps the extras. initView installs the pager and a listener that updates
 * the page label, and afterViewInit jumps to the start page.
 */
package com.drabetro.cloud.interact;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.calnolor.cj_yun.R;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.base.ImageOptionsUtils;

import java.util.ArrayList;

/**
 * Shows the pictures of the "photoList" extra (web addresses or local file paths) one a page,
 * starting at the "index" extra, with the page number; a tap closes it.
 */
public class DetailPicPreviewActivity extends BaseActivity {

    private ArrayList<String> photoList;
    private int index;
    private ViewPager viewPager;
    private TextView indexTV;

    @Override
    protected int getLayoutId() {
        return R.layout.detail_pic_preview_activity;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        photoList = getIntent().getStringArrayListExtra("photoList");
        if (photoList == null) {
            photoList = new ArrayList<>();
        }
        // With 5 photos an index of 7 becomes 4 and -2 becomes 0. With no photos, size - 1 is -1,
        // and the max keeps the index at 0.
        index = Math.max(0, Math.min(getIntent().getIntExtra("index", 0), photoList.size() - 1));
    }

    @Override
    protected void initView() {
        viewPager = findView(R.id.viewPager);
        indexTV = findView(R.id.indexTV);
        viewPager.setAdapter(new PhotoAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
    }

    @Override
    protected void afterViewInit() {
        viewPager.setCurrentItem(index, false);
        // Called directly, because the pager reports only page changes, and starting on page 0 is
        // no change.
        showIndex(index);
    }

    private void showIndex(int position) {
        // An empty list has no page to count, so the label is left as it is.
        if (photoList.isEmpty()) {
            return;
        }
        // The number is one-based: the third of five photos shows 3 and 5.
        indexTV.setText(getString(R.string.pic_preview_index, position + 1, photoList.size()));
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    /** The address UIL loads a picture from: a local path becomes a file address. */
    private static String imageUri(String photo) {
        return photo != null && photo.startsWith("/") ? "file://" + photo : photo;
    }

    private class PhotoAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return photoList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so the key and the
            // view are the same object.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(DetailPicPreviewActivity.this);
            imageLoader.displayImage(imageUri(photoList.get(position)), imageView,
                    ImageOptionsUtils.getOptions(R.drawable.icon_load));
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
