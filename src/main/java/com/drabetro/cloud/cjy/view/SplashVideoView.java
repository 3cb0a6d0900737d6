/*
 * Turns the ijk-based standard video player into a full-screen, looping background video with no
 * user controls. initView hides the back, full-screen, top and bottom controls, turns off
 * orientation handling and shows a start image until frames arrive. onAttachedToWindow turns off
 * network listening and stretches the view to the full screen size, and onDetachedFromWindow
 * destroys the player. Overrides of setViewsVisible, toggleControlView and onInterceptTouchEvent
 * keep the controls hidden and swallow every touch.
 */
package com.drabetro.cloud.cjy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.drabetro.cloud.utils.ScreenUtils;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.calnolor.cj_yun.R;
import com.zt.player.LogUtil;
import com.zt.player.StandardIjkVideoView;

@NBSInstrumented
public class SplashVideoView extends StandardIjkVideoView {

    public SplashVideoView(Context context) {
        super(context);
    }

    public SplashVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SplashVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        // super.initView runs first, so the control widgets hidden below have already been set up
        // by the parent.
        super.initView();
        this.setClickable(false);
        backBtn.setVisibility(GONE);
        fullScreenBtn.setVisibility(GONE);
        topLayout.setVisibility(GONE);
        bottomLayout.setVisibility(GONE);

        orientationHelper.setOrientationEnable(false);
        setLoop(true);
        isLocked = true;
        // The same start drawable is used for the surface background, the view background and the
        // pause bitmap, so the one image shows before playback and whenever the video is paused.
        surfaceContainer.setBackgroundResource(R.drawable.start);
        setBackgroundResource(R.drawable.start);
        mFullPauseBitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.start);
        LogUtil.e("IjkVideoView", "initView：finish");
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        networkChangeHelper.setEnableListenNetWork(false);
        // The size is reset to the full screen on every attach, whatever layout params the parent
        // supplied.
        int w = ScreenUtils.getScreenWidth(getContext());
        int h = ScreenUtils.getScreenHeight(getContext());
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = w;
        layoutParams.height = h;
        setLayoutParams(layoutParams);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Destroying on detach releases the player whenever the view leaves the window, so a
        // reattached view needs a fresh video path.
        onDestroy(true);
    }

    @Override
    public void setVideoPath(String videoPath) {
        super.setVideoPath(videoPath);
        // The aspect ratio is set after the parent has handled the path, so this ratio is the one
        // left in place for the new video.
        setAspectRatio(1);
    }

    @Override
    protected int getAllowPlayState() {
        return 1;
    }

    @Override
    protected void setViewsVisible(int images, int images1, int images2, int images3, int images4, int images5, int images6) {
        // The seven incoming visibility values are ignored and GONE is passed for every one, so
        // the parent can never reveal these views.
        super.setViewsVisible(GONE, GONE, GONE,
                GONE, GONE, GONE, GONE);
    }

    @Override
    protected void toggleControlView() {
        super.toggleControlView();
        // The parent's toggle can show the bars again, so they are hidden right after it.
        topLayout.setVisibility(GONE);
        bottomLayout.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true intercepts every touch before any child sees it, so taps never reach the
        // player's controls.
        return true;
    }
}
