package com.drabetro.cloud.activities;

import android.os.Bundle;
import android.view.View;

import com.calnolor.cj_yun.R;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.cjy.fragment.SpecialListFragment;
import com.drabetro.cloud.cjy.fragment.SpecialPagerFragment;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.SpecialItemListEntity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

/**
 * The special topic of the item handed over as the extra "newItem": its header and its items
 * grouped by tag, in pages under tabs for a special of type 1, in one list otherwise.
 */
public class SpecialActivity extends BaseActivity {

    private NewItem item;
    private OpenCmsClient client;

    @Override
    protected int getLayoutId() {
        return R.layout.aty_mine;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        item = (NewItem) getIntent().getSerializableExtra("newItem");
    }

    @Override
    protected void initView() {
    }

    /**
     * Asks for the special once, for its type, which picks its form; when that fails, the list
     * form shows the failure with its retry.
     */
    @Override
    protected void afterViewInit() {
        client = CTMediaCloudRequest.getInstance().requestSpecialListData3(item.getContentid(), item.getSiteid(), null, 1,
                SpecialItemListEntity.class, new CmsSubscriber<SpecialItemListEntity>(this) {
                    @Override
                    public void onSuccess(SpecialItemListEntity data) {
                        show(data != null && data.getType() == 1 ? new SpecialPagerFragment() : new SpecialListFragment());
                    }

                    @Override
                    public void onFailure(String error) {
                        show(new SpecialListFragment());
                    }
                });
    }

    private void show(BaseFragment page) {
        Bundle args = new Bundle();
        args.putSerializable("entity", item);
        page.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, page).commitAllowingStateLoss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelApiRequest(client);
    }

    @Override
    public void onClick(View v) {
    }
}
