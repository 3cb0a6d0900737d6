package com.drabetro.cloud.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.drabetro.ctmediacloud.OpenCmsClient;

/**
 * Base of the app's fragments: inflates getLayoutId(), then runs initData, initView and
 * afterViewInit in that order.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    protected Activity currentActivity;
    protected String pageUrl;
    private String pageTitle;

    protected abstract int getLayoutId();

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract void initView(View view);

    protected abstract void afterViewInit();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        currentActivity = getActivity();
        View view = inflater.inflate(getLayoutId(), container, false);
        initData(savedInstanceState);
        initView(view);
        afterViewInit();
        return view;
    }

    @Override
    public void onClick(View v) {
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
