/*
 * Runs the public-welfare home screen, which has bottom tabs built from a menu loaded from AppData
 * and a personal tab with id -2 added last. Selecting a tab goes through onItemChanged to showTab.
 * showTab finds or creates that tab's fragment by its tag, the menu id as a string, then hides the
 * previous fragment and shows the new one. It also sets the top bar, title, padding and header
 * image for the tab. The activity also crops and caches a header image and handles the scan popup
 * and the switch back to the classic home. Back presses run through a chain that ends in
 * press-twice-to-exit.
 */
package com.drabetro.cloud.gongyi.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.drabetro.cloud.activities.FiveScannerActivity;
import com.drabetro.cloud.activities.FiveSearchNewsActivity;
import com.drabetro.cloud.activities.HomeAppFiveActivity;
import com.drabetro.cloud.activities.OriginalPaycodeActivity;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.base.AppImageUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.base.CmsCloudApplication;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.cjy.home.CjyHomeActivity;
import com.drabetro.cloud.cjy.home.DrawableTint;
import com.drabetro.cloud.entities.MenuEntity;
import com.drabetro.cloud.entities.SplashMenuEntity;
import com.drabetro.cloud.fragments.CjyNewMyFragment;
import com.drabetro.cloud.fragments.FiveNewsContainers;
import com.drabetro.cloud.fragments.NewsContainers;
import com.drabetro.cloud.fragments.PostFragment;
import com.drabetro.cloud.gongyi.views.LevitateView;
import com.drabetro.cloud.utils.ScreenUtils;
import com.drabetro.cloud.views.TabItemGroup;
import com.cmstopcloud.librarys.utils.ImageLoaderUtil;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.calnolor.cj_yun.R;
import com.zt.player.IjkVideoPlayerManager;

import lib.common.app.home.planet.PlanetPage;
import app.callback.PageCallback;
import app.share.StatusBarUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class CjyGongYiHomeActivity extends BaseFragmentActivity implements TabItemGroup.OnItemChangeListener, PostFragment.LinkChangeListener, PageCallback {
    private SplashMenuEntity splashMenu;
    private TabItemGroup tabItemGroup;
    private MenuEntity currentMenu;
    private FragmentManager fragmentManager;
    private BaseFragment currentFragment;
    /**
     * Index of the selected tab; both onItemChanged and updateTopMargin write it, and a reselect
     * of this index does not rebuild the tab.
     */
    private int navPosition;
    /**
     * Name of the first menu entry, set in initData and passed to every news container created by
     * showTab.
     */
    private String pageChangeSource;
    /**
     * When true, the first tab's top bar is shifted up by levitateOffset in updateTopMargin.
     */
    private boolean shouldOffsetTop = false;
    private TextView titleText;
    private RelativeLayout topBar;
    private FrameLayout tabContent;
    private RelativeLayout homeTop;
    private ImageView logoView;
    private ImageView foldButton;
    private View headerView;
    private ImageView searchButton;
    private ImageView planetButton;
    private LevitateView levitateView;
    private ImageView classicalEntrance;
    private ImageView specialHeadImage;
    /**
     * Set from AppImageUtils at view setup, and set to true again when the header image finishes
     * loading; applyRedTheme reads it.
     */
    private boolean hasSpecialHead;
    private int statusBarHeight;

    private PopupWindow popupWindow;
    private int levitateOffset;
    /**
     * Each listener gets every touch event in dispatchTouchEvent before normal dispatch.
     */
    private ArrayList<TouchEventListener> touchListeners = new ArrayList(10);

    protected void onFragmentChanged() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gongyi_home;
    }


    /**
     * 添加“我”
     */
    private void addMeMenu() {
        // Id -2 marks the personal tab; showTab and onItemChanged test for this id, and showTab
        // uses it as the fragment tag "-2".
        MenuEntity me = new MenuEntity(-2, getString(R.string.me), "");
        tabItemGroup.addItem(me, -2);
    }

    /**
     * Switches the visible tab content. Layout is chosen first: the personal tab hides all
     * headers, position 0 shows the top bar and header image, and other tabs show a title and push
     * content down by DIMEN_65DP. A fragment already tagged with the menu id is reused, otherwise
     * a new one is built. Values such as secondNavIsTop are only set when the fragment is created.
     */
    private void showTab(MenuEntity menuEntity, int position) {
        currentMenu = menuEntity;
        // Lets the outgoing fragment pause its tab-specific work before the switch.
        if (currentFragment != null) {
            currentFragment.onTabPauseFragment();
        }
        int menuId = menuEntity.getMenuid();
        // 动态更改title
        if (menuId == -2) {
            // 个人主页
            tabContent.setPadding(0, 0, 0, 0);
            topBar.setVisibility(View.GONE);
            titleText.setVisibility(View.GONE);
            specialHeadImage.setVisibility(View.GONE);
        } else if (position == 0) {
            // 首页置顶
            tabContent.setPadding(0, 0, 0, 0);
            specialHeadImage.setVisibility(View.VISIBLE);
            topBar.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.GONE);
        } else {
            // 非首页
            tabContent.setPadding(0, getResources().getDimensionPixelOffset(com.zt.player.R.dimen.DIMEN_65DP), 0, 0);
            topBar.setVisibility(View.GONE);
            specialHeadImage.setVisibility(View.GONE);
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(menuEntity.getName());
        }
        updateTopMargin(position);
        // Lookup by tag also finds fragments the FragmentManager restored, so each menu id has at
        // most one fragment.
        BaseFragment targetFragment = (BaseFragment) fragmentManager.findFragmentByTag("" + menuId);
        if (targetFragment == null) {
            if (menuId == -2) {
                targetFragment = new CjyNewMyFragment();
            } else {
                // A "link" menu opens a web page fragment with the menu URL; every other type gets
                // a news container with the position, source name and the entity.
                if (menuEntity.getType() != null && menuEntity.getType().equals("link")) {
                    targetFragment = new PostFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("url", menuEntity.getUrl());
                    bundle.putString("pageSource", menuEntity.getName());
                    bundle.putBoolean("isCountIntegarl", false);
                    targetFragment.setArguments(bundle);
                } else {
                    Bundle topicBundle = new Bundle();
                    topicBundle.putInt("position", position);
                    topicBundle.putString("pageChangeSource", pageChangeSource);
                    topicBundle.putSerializable("entity", menuEntity);
                    targetFragment = new FiveNewsContainers();
                    targetFragment.setArguments(topicBundle);
                    // Non-first tabs with child menus put their second-level navigation at the
                    // top, so they get the home top bar height and the bar is hidden below.
                    if (position != 0 && menuEntity.isHaschild()) {
                        targetFragment.secondNavIsTop = true;
                        targetFragment.topTitleHeight = homeTop.getLayoutParams().height;
                    } else {
                        targetFragment.secondNavIsTop = false;
                        targetFragment.topTitleHeight = -1;
                    }
                }
                targetFragment.setChangeViewByLink(this);
            }
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (!targetFragment.isAdded()) {
            transaction.add(R.id.gy_tab_content, targetFragment, "" + menuId);
        }

        // With no current fragment (first show, or after a restore), every other fragment in the
        // tab container is hidden, so restored fragments cannot stay on top of the new one.
        if (currentFragment == null) {
            for (Fragment restored : fragmentManager.getFragments()) {
                if (restored != targetFragment && restored.getId() == R.id.gy_tab_content) {
                    transaction.hide(restored);
                }
            }
            transaction.show(targetFragment);
        } else {
            transaction.hide(currentFragment);
            transaction.show(targetFragment);
        }
        // Resume is signalled before commit, and reloadData runs on every show, reused fragments
        // included.
        targetFragment.onTabResumeFragment();
        transaction.commit();
        currentFragment = targetFragment;
        targetFragment.reloadData();
        onFragmentChanged();
        // A fragment that draws its second navigation at the top owns the header area, so the home
        // top bar is removed while it is shown.
        if (currentFragment.secondNavIsTop) {
            homeTop.setVisibility(View.GONE);
        } else {
            homeTop.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the scanner with picture scanning on and a 200dp square frame placed 180dp from the
     * top.
     */
    private void openScanner() {
        Intent intent = new Intent(this, FiveScannerActivity.class);
        intent.putExtra("is_enable_scan_from_pic", true);
        intent.putExtra("scan_frame_top_padding", getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_180DP));
        intent.putExtra("scan_frame_width", getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_200DP));
        intent.putExtra("scan_frame_height", getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_200DP));
        startActivity(intent);
    }

    /**
     * With meal cards on, the button shows a fold icon that opens the scan and pay-code popup;
     * otherwise it shows the scan icon, tinted with color value -1, and scans directly.
     */
    private void initScanButton() {
        foldButton.setOnClickListener(this);
        if (TemplateManager.isMealCardOpen(this)) {
            Drawable drawable = getResources().getDrawable(R.drawable.gy_home_fold);
            foldButton.setBackground(drawable);
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.scan_icon);
            Drawable colorDrawable = DrawableTint.Companion.tint(drawable, -1);
            foldButton.setBackground(colorDrawable);
        }
    }

    /**
     * Does nothing unless the red theme is on. Called at setup and again when the header image
     * loads, because hasSpecialHead may only become true later; the top bar then turns transparent
     * so the image shows through it.
     */
    private void applyRedTheme() {
        if (!TemplateManager.isGYRedTheme(this)) {
            return;
        }
        classicalEntrance.setBackgroundResource(R.drawable.entrance_classical_redtheme);
        if (hasSpecialHead) {
            specialHeadImage.setVisibility(View.VISIBLE);
            topBar.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Adds one tab per menu entry, keeping menu order as the tab index, then the personal tab,
     * then selects index 0. With no menu, only the personal tab exists.
     */
    private void initTabs() {
        tabItemGroup.setOnItemChangeListener(this);
        if (splashMenu != null && splashMenu.getMenu() != null) {
            List<MenuEntity> menu = splashMenu.getMenu();
            for (int index = 0; index < menu.size(); index++) {
                tabItemGroup.addItem(menu.get(index), index);
            }
        }
        addMeMenu();
        tabItemGroup.selectItem(0);
    }

    @Override
    protected void afterViewInit() {
        // Shows the first menu entry directly with navPosition 0, so a later selection of tab 0
        // counts as a reselect in onItemChanged.
        if (splashMenu != null) {
            if (splashMenu.getMenu() != null && !splashMenu.getMenu().isEmpty()) {
                currentMenu = splashMenu.getMenu().get(0);
                navPosition = 0;
                showTab(currentMenu, navPosition);
            }
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Marks the app as in public-welfare mode in the application flag and in both preference
        // stores; the classical entrance click clears all three.
        CmsCloudApplication.ISGONGYI = true;
        XmlUtils.getInstance(this).saveKey("is_gongyi", true);
        com.drabetro.ctmediacloud.util.XmlUtils.getInstance(this).saveKey("is_gongyi", true);
        splashMenu = AppData.getInstance().getGYSplashMenuEntity(this);
        fragmentManager = getSupportFragmentManager();
        if (splashMenu != null && splashMenu.getMenu() != null && splashMenu.getMenu().size() > 0) {
            pageChangeSource = splashMenu.getMenu().get(0).getName();
        }
        ActivityUtils.createUpdateDialog(this);
    }

    @Override
    protected void initView() {
        titleText = (TextView) findView(R.id.tv_gy_title);

        tabItemGroup = (TabItemGroup) findView(R.id.gytab_itemgroup);
        topBar = (RelativeLayout) findView(R.id.rela_home_top);
        homeTop = (RelativeLayout) findView(R.id.gy_home_top);
        logoView = (ImageView) findView(R.id.iv_gy_logo);
        foldButton = (ImageView) findView(R.id.iv_gy_home_fold);
        headerView = findView(R.id.ly_header);
        searchButton = (ImageView) findView(R.id.iv_gy_home_search);
        planetButton = (ImageView) findView(R.id.iv_public_planet);
        tabContent = (FrameLayout) findView(R.id.gy_tab_content);

        searchButton.setOnClickListener(this);
        planetButton.setOnClickListener(this);

        specialHeadImage = (ImageView) findView(R.id.iv_special_head);

        classicalEntrance = (ImageView) findView(R.id.iv_entrance_classical);
        classicalEntrance.setOnClickListener(this);

        statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
        // The listener only acts on a completed load; start, failure and cancel leave the head
        // image as AppImageUtils set it.
        hasSpecialHead = AppImageUtils.isShowGYHead(this, specialHeadImage, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(final String imageUri, View view, final Bitmap bitmap) {
                hasSpecialHead = true;
                // Keeps the bottom strip of the image, scaled to the header's aspect. For example,
                // a 1080px screen with a 165px bar and 75px status bar gives scale 240/1080; a
                // 1080x600 bitmap gives height 240, so rows 360 to 600 are kept. A 1080x200 bitmap
                // is shorter than 240, so all 200 rows are kept.
                float scale = (float) (getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_55DP) + statusBarHeight) / ScreenUtils.getScreenWidth(CjyGongYiHomeActivity.this);
                int height;
                if (bitmap.getWidth() * scale > (float) bitmap.getHeight()) {
                    height = bitmap.getHeight();
                } else {
                    height = (int) ((float) bitmap.getWidth() * scale);
                }
                final Bitmap crop = Bitmap.createBitmap(bitmap, 0, bitmap.getHeight() - height, bitmap.getWidth(), height);
                specialHeadImage.setImageBitmap(crop);
                applyRedTheme();
                // Writes the cropped bitmap to a file and stores the image URI under "gy_special"
                // off the main thread. An IOException is only printed.
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            ImageLoaderUtil.saveBitmapToFile(CjyGongYiHomeActivity.this, crop, "gy_special_head");
                            XmlUtils.getInstance(CjyGongYiHomeActivity.this).saveKey("gy_special", imageUri);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
        applyRedTheme();
        initScanButton();
        // Extends the top bar and header image under the status bar, using bar height plus status
        // height, and pads the bar's content below it. Both heights are also published to
        // ScreenUtils for other screens.
        if (statusBarHeight > 0) {
            ViewGroup.LayoutParams topParams = topBar.getLayoutParams();
            ViewGroup.LayoutParams headParams = specialHeadImage.getLayoutParams();
            int topHeight = getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_55DP) + statusBarHeight;
            ScreenUtils.headerHeight = topHeight;
            ScreenUtils.statusBarHeight = statusBarHeight;
            topParams.height = topHeight;
            headParams.height = topHeight;
            topBar.setPadding(0, statusBarHeight, 0, 0);
        }
        StatusBarUtils.setStatusBarColor(CjyGongYiHomeActivity.this, Color.TRANSPARENT, false);
        // Runs before initTabs, while no fragment is current, so the first call creates the
        // levitate view.
        updateLevitateView();
        initTabs();
    }

    /**
     * Finds the web page fragment for the current tab: the fragment itself for a "link" menu, a
     * news container's embedded page, or null. currentMenu and its type must be non-null.
     */
    protected PostFragment getLinkFragment() {
        PostFragment fragment;
        if (currentMenu.getType().equals("link")) {
            fragment = (PostFragment) currentFragment;
        } else {
            if (currentFragment instanceof FiveNewsContainers) {
                fragment = ((FiveNewsContainers) currentFragment).getPostFragment();
            } else {
                fragment = null;
            }
        }
        return fragment;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.iv_public_planet:
                if (currentFragment instanceof PlanetPage) {
                    ((PlanetPage) currentFragment).showPlanet(true);
                }
                break;
            case R.id.iv_gy_home_search:
                // Opens search with tabCount set to 2.
                Intent intent = new Intent(activity, FiveSearchNewsActivity.class);
                intent.putExtra("tabCount", 2);
                startActivity(intent);
                break;
            case R.id.iv_gy_home_fold:
                if (TemplateManager.isMealCardOpen(this)) {
                    showScanPopup();
                } else {
                    openScanner();
                }
                break;
            // Leaves public-welfare mode: clears the flag in the application and both preference
            // stores, opens the classic home and finishes this screen.
            case R.id.iv_entrance_classical:
                CmsCloudApplication.ISGONGYI = false;
                XmlUtils.getInstance(this).saveKey("is_gongyi", false);
                com.drabetro.ctmediacloud.util.XmlUtils.getInstance(this).saveKey("is_gongyi", false);
                startActi(CjyHomeActivity.class);
                finish();
                break;
            // The two popup rows can only be clicked after showScanPopup has created popupWindow,
            // so it is non-null here.
            case R.id.ll_paycode:
                activity.startActivity(new Intent(activity, OriginalPaycodeActivity.class));
                popupWindow.dismiss();
                break;
            case R.id.ll_scan:
                popupWindow.dismiss();
                openScanner();
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * The popup is created focusable on the first call and reused later. It drops below the fold
     * button, shifted right by DIMEN_70_DP.
     */
    private void showScanPopup() {
        View headerLayout = LayoutInflater.from(this).inflate(R.layout.layout_header_fold, null);
        if (popupWindow == null) popupWindow = new PopupWindow(headerLayout, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        LinearLayout llScan = (LinearLayout) headerLayout.findViewById(R.id.ll_scan);
        LinearLayout llPayCode = (LinearLayout) headerLayout.findViewById(R.id.ll_paycode);
        llScan.setOnClickListener(this);
        llPayCode.setOnClickListener(this);
        popupWindow.showAsDropDown(foldButton,getResources().getDimensionPixelOffset(R.dimen.DIMEN_70_DP), 0, Gravity.BOTTOM);
        popupWindow.update();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (levitateView != null) {
            levitateView.release();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, CjyGongYiHomeActivity.class.getName());
        // Back is handled in priority order: the video player, the fragment's own back stack, and
        // then the web history of a link page. Only after these comes the exit check, and the key
        // is always consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (IjkVideoPlayerManager.getInstance().onBackKeyPressed()) {
                return true;
            }
            if (currentFragment != null && currentFragment.isNeedBack()) {
                currentFragment.goBack();
            } else {
                if (currentMenu != null && currentFragment != null && currentMenu.getType() != null) {
                    PostFragment fragment = getLinkFragment();
                    if (fragment != null && fragment.getWebView() != null && fragment.getWebView().canGoBack()) {
                        fragment.getWebView().goBack();
                        onFragmentChanged();
                        return true;
                    }
                }
                // Two presses within 1000 ms exit. Presses at 0 and 800 ms finish the activity; at
                // 0 and 1500 ms the second press shows the toast again and restarts the window.
                long currentTime = System.currentTimeMillis();
                if (currentTime - lastBackPressTime < 1000) {
                    finish();
                } else {
                    ToastUtils.show(this, getString(R.string.exit_app_press) + getString(com.zt.player.R.string.app_name));
                    lastBackPressTime = System.currentTimeMillis();
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (currentFragment != null) {
            currentFragment.onFragmentPause();
        }
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(CjyGongYiHomeActivity.class.getName());
        super.onResume();
        if (currentFragment != null) {
            currentFragment.onFragmentResume();
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * Moves from the first tab to the second only. The menu must have at least two entries;
     * onItemChanged ignores the null view argument.
     */
    public void selectSecondTab() {
        if (navPosition == 0) {
            tabItemGroup.selectItem(1);
            onItemChanged(null, 1, splashMenu.getMenu().get(1));
        }
    }

    @Override
    public void onItemChanged(LinearLayout view, int position, MenuEntity menuEntity) {
        // The status bar style follows the tab: transparent and immersive on the first tab, color
        // 0 on the personal tab, and white with dark icons on the rest.
        headerView.setPadding(0, 0, 0, 0);
        if (position == 0) {
            StatusBarUtils.setImmersiveStatusBar(CjyGongYiHomeActivity.this, Color.TRANSPARENT, false, false);
        } else if (menuEntity.getMenuid() == -2) {
            StatusBarUtils.setStatusBarColor(CjyGongYiHomeActivity.this, 0, false);
        } else {
            StatusBarUtils.setStatusBarColor(CjyGongYiHomeActivity.this, Color.WHITE, true);
        }
        // Reselecting the current tab on a multi-page news container jumps back to its first page
        // instead of rebuilding the tab.
        if (navPosition == position) {
            if (currentFragment instanceof NewsContainers) {
                NewsContainers fragment = (NewsContainers) currentFragment;
                if (fragment.getPageCount() > 1) {
                    fragment.setCurrentItem(0);
                }
            }
        } else {
            currentMenu = menuEntity;
            navPosition = position;
            showTab(menuEntity, position);
            updateLevitateView();
        }
    }

    /**
     * Besides the margin, this also records position as navPosition; every non-first tab gets a
     * zero top margin.
     */
    private void updateTopMargin(int position) {
        navPosition = position;
        if (position == 0) {
            if (shouldOffsetTop) {
                ((RelativeLayout.LayoutParams) homeTop.getLayoutParams()).setMargins(0, -levitateOffset, 0, 0);
            } else {
                ((RelativeLayout.LayoutParams) homeTop.getLayoutParams()).setMargins(0, 0, 0, 0);
            }
        } else {
            ((RelativeLayout.LayoutParams) homeTop.getLayoutParams()).setMargins(0, 0, 0, 0);
        }
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onPageSelected(int currentItem) {
    }

    @Override
    public void onChangeViewByLink() {
        onFragmentChanged();
    }

    @Override
    public void onRetry() {
    }

    @Override
    public void onLoadComplete() {
    }

    @Override
    public void expandOrCollopseLevitate(int progress) {
        if (this.levitateView != null) {
            this.levitateView.expandOrCollapse(progress);
        }
    }

    /**
     * Skipped while the current fragment is a PlanetPage that hides the levitate view. The first
     * call creates the view; later calls tell it whether the home tab is showing.
     */
    public void updateLevitateView() {
        boolean isExsited = false;
        if (currentFragment instanceof PlanetPage && ((PlanetPage) currentFragment).isLevitateHidden()) {
            isExsited = true;
        }
        if (isExsited) {
            return;
        }
        if (levitateView == null) {
            levitateView = new LevitateView(this.activity);
        } else {
            levitateView.setHomeTab(navPosition == 0);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Listener return values are ignored; the event always continues to normal dispatch.
        for(TouchEventListener touchEventListener : touchListeners) {
            touchEventListener.dispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public interface TouchEventListener {
        boolean dispatchTouchEvent(MotionEvent ev);
    }

    /**
     * Time of the last back press that showed the exit toast; 0 until the first one.
     */
    private long lastBackPressTime = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Each lifecycle override brackets its super call with the monitoring agent's start and
        // end calls, and this has no effect on screen behavior.
        NBSTraceEngine.startTracing(CjyGongYiHomeActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(CjyGongYiHomeActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(CjyGongYiHomeActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(CjyGongYiHomeActivity.class.getName());
        super.onStop();
    }
}
