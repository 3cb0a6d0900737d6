package com.drabetro.cloud.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

import com.cmstopcloud.librarys.utils.AppManager;

/**
 * Base of the screens that host fragments: lays out getLayoutId(), then runs initData, initView
 * and afterViewInit in that order.
 */
public abstract class BaseFragmentActivity extends AppCompatActivity implements View.OnClickListener {

    protected Activity activity;

    /**
     * Whether the pages opened from this screen are tracked under its menu level.
     */
    protected boolean needTrackMenuLevel;

    protected abstract int getLayoutId();

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract void initView();

    protected abstract void afterViewInit();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        AppManager.getAppManager().addActivity(this);
        setContentView(getLayoutId());
        initData(savedInstanceState);
        initView();
        afterViewInit();
    }

    @Override
    protected void onDestroy() {
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    /**
     * Closes the screen with the given transition (see AnimationUtil); -1 for none.
     */
    public void finishActi(Activity acti, int animation) {
        acti.finish();
        if (animation != -1) {
            com.cmstopcloud.librarys.utils.AnimationUtil.setActivityAnimation(acti, animation);
        }
    }

    public void startActi(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void closeKeyboard() {
        View focus = getCurrentFocus();
        if (focus != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public boolean isNeedTrackMenuLevel() {
        return needTrackMenuLevel;
    }

    /**
     * Told by a page how far it scrolled (progress), so a screen with a floating view can fold
     * it away; screens without one ignore it.
     */
    public void expandOrCollopseLevitate(int progress) {
    }
}
