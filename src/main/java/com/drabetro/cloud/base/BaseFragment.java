package com.drabetro.cloud.base;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.cmstopcloud.librarys.utils.ToastUtils;
import com.drabetro.cloud.fragments.PostFragment;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's fragments: inflates getLayoutId(), then, once the view is the fragment's
 * (so getView() finds its children), runs initData, initView and afterViewInit in that order.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    protected Activity currentActivity;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    protected String pageUrl;
    private String pageTitle;
    /**
     * The fragment's own view, known from its inflation on.
     */
    protected View rootView;
    /**
     * Told when a web page shown by this fragment moves to another page.
     */
    protected PostFragment.LinkChangeListener changeViewByLink;
    /**
     * Whether the fragment shows its second-level tabs at the top of the screen, in place of the
     * host's header, which is topTitleHeight high (-1 when there is no such header).
     */
    public boolean secondNavIsTop;
    public int topTitleHeight = -1;

    protected abstract int getLayoutId();

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract void initView(View view);

    protected abstract void afterViewInit();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        currentActivity = getActivity();
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData(savedInstanceState);
        initView(view);
        afterViewInit();
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * The view of the id in this fragment's view, or null.
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int id) {
        return rootView == null ? null : (T) rootView.findViewById(id);
    }

    /**
     * The view of the id inside the given view, or null.
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(View view, int id) {
        return (T) view.findViewById(id);
    }

    protected void showToast(int textRes) {
        ToastUtils.show(currentActivity, textRes);
    }

    protected void showToast(String text) {
        ToastUtils.show(currentActivity, text);
    }

    /**
     * Whether the app holds every one of the permissions; when it does not, it asks for the
     * missing ones and answers false.
     */
    protected boolean checkPerms(String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(currentActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        requestPermissions(missing.toArray(new String[0]), 0);
        return false;
    }

    public void setChangeViewByLink(PostFragment.LinkChangeListener changeViewByLink) {
        this.changeViewByLink = changeViewByLink;
    }

    /**
     * Called when the host shows this fragment's tab; the fragment may refresh what it shows.
     */
    public void reloadData() {
    }

    /**
     * Called when the host's tab moves to this fragment.
     */
    public void onTabResumeFragment() {
    }

    /**
     * Called when the host's tab moves away from this fragment.
     */
    public void onTabPauseFragment() {
    }

    /**
     * Called when the host screen pauses while this fragment is its current one.
     */
    public void onFragmentPause() {
    }

    /**
     * Called when the host screen resumes while this fragment is its current one.
     */
    public void onFragmentResume() {
    }

    /**
     * Whether Back should step back inside this fragment (goBack) rather than leave its screen.
     */
    public boolean isNeedBack() {
        return false;
    }

    /**
     * Steps back inside the fragment, when isNeedBack says it can.
     */
    public void goBack() {
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void cancelApiRequest(OpenCmsClient client) {
        if (client != null) {
            client.cancelRequests();
        }
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }
}
