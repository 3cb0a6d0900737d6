/*
 * Sets up the scan screen's title and back button, then moves and resizes the scan frame from
 * intent extras. Each of the three extras falls back to the frame's value from the layout when it
 * is absent.
 */
package com.drabetro.cloud.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.calnolor.cj_yun.R;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.views.TitleView;

/**
 * The scan screen: the scan frame where its caller puts it, "scan_frame_top_padding" from the
 * top and "scan_frame_width" by "scan_frame_height" (pixels) in size.
 */
public class FiveScannerActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_five_scanner;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        TitleView titleView = findView(R.id.title_view);
        titleView.initLeftButton();
        titleView.setTitle(R.string.scan);
        View frame = findView(R.id.scan_frame);
        // The cast holds only while the frame's parent in activity_five_scanner is a FrameLayout.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) frame.getLayoutParams();
        params.topMargin = getIntent().getIntExtra("scan_frame_top_padding", params.topMargin);
        params.width = getIntent().getIntExtra("scan_frame_width", params.width);
        params.height = getIntent().getIntExtra("scan_frame_height", params.height);
        // Setting the params again makes the frame lay out with the new margin and size.
        frame.setLayoutParams(params);
    }

    @Override
    protected void afterViewInit() {
    }

    @Override
    public void onClick(View v) {
    }
}
