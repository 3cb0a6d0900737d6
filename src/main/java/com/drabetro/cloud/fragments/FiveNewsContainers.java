/*
 * A news-container fragment that builds its pager adapter, styles its tab strip and header by
 * build flag and login/theme state, and shows an embedded audio play control. initView looks up
 * the control and seeds it from the static playback fields of CjyAudioPlayService. It then applies
 * one of two styling routines. afterViewInit subscribes to EventBus so later CjyAudioVisiEntity
 * events reach updateAudioControlVisi, which shows the control only for audio under this
 * container's root menu.
 */
package com.drabetro.cloud.fragments;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.core.content.ContextCompat;

import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.base.CmsCloudApplication;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.entities.CjyAudioStatusEntity;
import com.drabetro.cloud.entities.CjyAudioVisiEntity;
import com.drabetro.cloud.service.CjyAudioPlayService;
import com.drabetro.cloud.views.CjyAudioPlayControlView;
import com.calnolor.cj_yun.R;

import de.greenrobot.event.EventBus;

import app.adapter.NewsPagerAdapter;
import app.adapter.PagerAdapter;

import app.share.ShareHelper;

public class FiveNewsContainers extends NewsContainers {


    /**
     * updateAudioControlVisi uses this without a null check, so it relies on initView having
     * already assigned it.
     */
    private CjyAudioPlayControlView audioControlView;
    /**
     * 拖动栏
     */
    private LinearLayout dragLayout;
    /**
     * 默认背景颜色
     */
    private int defaultBgColor;

    @Override
    protected PagerAdapter createPagerAdapter() {
        // The adapter title falls back from menuName to the root menu's name, and then to an empty
        // string when both are null.
        return new NewsPagerAdapter(getChildFragmentManager(), menuChildList, menuName == null ? rootMenu == null ? "" : rootMenu.getName() : menuName, changeViewByLink);
    }

    @Override
    protected void afterViewInit() {
        super.afterViewInit();
        // The handler is registered by its method name, so updateAudioControlVisi must keep that
        // exact name and stay public; @Keep stops code shrinking from renaming or removing it.
        EventBus.getDefault().register(this, "updateAudioControlVisi", CjyAudioVisiEntity.class);
    }

    /**
     * 初始化拖动栏
     */
    @Override
    protected void initDragLayout(View view) {
        super.initDragLayout(view);
        // Kept so applyGongyiStyle can make it visible; its clicks go to this fragment's own click
        // listener.
        dragLayout = (LinearLayout) findView(view, R.id.ll_gy_drag);
        dragLayout.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Cached for the logged-out branch of applyThemeStyle.
        defaultBgColor = getResources().getColor(R.color.color_d03b2b);
    }


    @Override
    protected void initView(View view) {
        super.initView(view);


        audioControlView = (CjyAudioPlayControlView) view.findViewById(R.id.audio_play_control);

        // A current audio means playback was already active, so the control is restored here.
        // Status 3 is used when playing and 4 when paused, and updateAudioControlVisi maps these
        // to control statuses 1 and 2.
        if (CjyAudioPlayService.currentAudio != null) {
            int status = CjyAudioPlayService.isPlaying ? 3 : 4;
            updateAudioControlVisi(new CjyAudioVisiEntity(status, CjyAudioPlayService.currentAudioId, CjyAudioPlayService.currentAudio));
        }

        // The flag picks the public-welfare style over the login and theme-dependent one.
        if (CmsCloudApplication.ISGONGYI) {
            applyGongyiStyle();
        } else {
            applyThemeStyle();
        }
    }

    /**
     * 应用公益版风格
     */
    private void applyGongyiStyle() {
        View bgLayout = findView(R.id.shadow_backgound);
        // Without the shadow background view, no styling is applied and the inherited look stays.
        if (bgLayout == null) {
            return;
        }
        // In this style both the header and the shadow are hidden, and the top bar and tabs are
        // plain white.
        headerView.setVisibility(View.GONE);
        bgLayout.setVisibility(View.GONE);
        RelativeLayout topTap = (RelativeLayout) findView(R.id.top_tap);
        topTap.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
        tabLayout.setBackgroundColor(Color.WHITE);

        dragLayout.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tabLayout.getLayoutParams();
        layoutParams.setMarginEnd(getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_67D5P));

        tabLayout.setSelectTextSize(18).setUnSelectTextSize(15).setSelectTextColor(getResources().getColor(R.color.color_111111)).setUnSelectTextColor(getResources().getColor(com.zt.player.R.color.color_999999)).setIndicatorStartColor(getResources().getColor(R.color.color_07b27d));
    }

    /**
     * 应用主题
     */
    private void applyThemeStyle() {
        boolean isLoggedin = ShareHelper.isLoggedIn();
        boolean isSpecialTheme = false;
        View bgLayout = findView(R.id.shadow_backgound);
        // Any missing view aborts all theme styling, not just the part that uses it.
        if (bgLayout == null || tabLayout == null || headerView == null || moreButton == null || moreIconView == null) {
            return;
        }
        // mutate() gives this drawable its own state, so the setColor calls below do not recolor
        // other users of the same resource.
        GradientDrawable bg = (GradientDrawable) ContextCompat.getDrawable(currentActivity, R.drawable.shape_indicator_update).mutate();
        if (isLoggedin) {
            boolean hasThemeRes = AppData.getInstance().getThemeResFiles() != null;
            // Theme resource files or a red template mark a special theme. The white style below
            // still applies unless the inherited hasCustomTheme flag is also set. For example, a
            // logged-in user on the red template with hasCustomTheme false gets the white style.
            if (hasThemeRes || TemplateManager.isRedTheme(getContext())) {
                isSpecialTheme = true;
            }
            if (!isSpecialTheme || !hasCustomTheme) {
                tabLayout.setSpecialTheme(false);
                bgLayout.setVisibility(View.VISIBLE);
                tabLayout.setBackgroundColor(Color.WHITE);
                headerView.setBackgroundColor(Color.WHITE);
                Drawable drawable = moreButton.getBackground();
                // A button with a background is tinted; otherwise it is treated as a TextView and
                // its text is recolored.
                if (drawable != null) {
                    drawable.setColorFilter(getResources().getColor(R.color.color_8b8b8b), PorterDuff.Mode.SRC_ATOP);
                } else {
                    TextView textView = (TextView) moreButton;
                    textView.setTextColor(getResources().getColor(R.color.color_8b8b8b));
                }

                tabLayout.setSelectTextSize(18).setUnSelectTextSize(15).setSelectTextColor(ActivityUtils.getThemeColor(currentActivity)).setUnSelectTextColor(getResources().getColor(R.color.color_909090));
            } else {
                tabLayout.setSpecialTheme(true);
                bgLayout.setVisibility(View.GONE);
                // A solid red header is used only when there are no theme resource files and no
                // classic theme head. Otherwise the bars are transparent so what lies behind them
                // shows.
                if (!hasThemeRes && TextUtils.isEmpty(TemplateManager.getClassicThemeHead(getContext()))) {
                    tabLayout.setBackgroundColor(getResources().getColor(R.color.color_DA1D22));
                    headerView.setBackgroundColor(getResources().getColor(R.color.color_DA1D22));

                    Drawable drawable = moreButton.getBackground();
                    if (drawable != null) {
                        drawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                    } else {
                        TextView textView = (TextView) moreButton;
                        textView.setTextColor(getResources().getColor(R.color.color_ffffff));
                    }


                } else {
                    tabLayout.setBackgroundColor(Color.TRANSPARENT);
                    headerView.setBackgroundColor(Color.TRANSPARENT);
                }
                // The selected tab takes the app theme color when theme resources exist, and gold
                // otherwise.
                int color = hasThemeRes ? ActivityUtils.getThemeColor(currentActivity) : getResources().getColor(R.color.redtheme_gold);
                tabLayout.setSelectTextSize(18).setUnSelectTextSize(16).setSelectTextColor(color).setUnSelectTextColor(Color.WHITE);
            }
            // Both logged-in branches paint the more-icon indicator the same dark red.
            bg.setColor(getResources().getColor(R.color.color_c80505));
            moreIconView.setImageDrawable(bg);
        } else {
            // Logged-out users get the cached default color with white text. Here moreButton is
            // always cast to TextView.
            tabLayout.setBackgroundColor(defaultBgColor);
            bgLayout.setVisibility(View.GONE);
            headerView.setBackgroundColor(defaultBgColor);
            TextView textView = (TextView) moreButton;
            textView.setTextColor(Color.WHITE);

            tabLayout.setSelectTextSize(18).setUnSelectTextSize(16).setSelectTextColor(Color.WHITE).setUnSelectTextColor(getResources().getColor(R.color.color_ffcaca));
            bg.setColor(Color.WHITE);
            moreIconView.setImageDrawable(bg);
        }
    }

    @Override
    protected void setMoreIcon() {
        moreButton.setBackground(ContextCompat.getDrawable(currentActivity, R.drawable.menu_more_icon));
    }


    @Keep
    public void updateAudioControlVisi(CjyAudioVisiEntity event) {
        // Status 1 hides the control. Statuses 2–4 show it only when the audio's root menu id
        // matches this container's. Any other status is ignored.
        switch (event.status) {
            case 1:
                audioControlView.setVisibility(View.GONE);
                break;
            case 2:
            case 3:
            case 4:
                if (event.newItem.getRootMenuId() != rootMenu.getMenuid()) {
                    audioControlView.setVisibility(View.GONE);
                } else {
                    audioControlView.setVisibility(View.VISIBLE);
                    audioControlView.bind(event);
                    if (event.status == 3 || event.status == 4) {
                        // For example, event status 3 becomes control status 1 and status 4
                        // becomes 2. Status 2 only binds the event, with no UI state update.
                        int status = event.status == 3 ? 1 : 2;
                        audioControlView.onUpdateUI(new CjyAudioStatusEntity(status));
                    }
                }
                break;
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_newscontainer_five;
    }
}
