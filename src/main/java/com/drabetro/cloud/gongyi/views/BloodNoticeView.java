/*
 * Shows blood stock notices under three tabs. setData reads a list of per-tab groups from a
 * NewItem: each group's title labels one tab, and its contents fill up to four status rows, each
 * with a title, a value name and an icon. The items field links setData to selectTab. Before
 * setData stores a list of at least three groups, a tab tap only restyles the tabs. setData also
 * fills the update time and the source text from the first group's first entry, then selects the
 * first tab.
 */
package com.drabetro.cloud.gongyi.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.utils.ScreenUtils;
import com.drabetro.cloud.utils.ImageDisplayUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.calnolor.cj_yun.R;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class BloodNoticeView extends LinearLayout implements View.OnClickListener {
    private TextView redcellView, plateletView, rhView, tipsView, updateTimeView;
    private LinearLayout contentLayout, statusOneLayout, statusTwoLayout, statusThreeLayout, statusFourLayout;
    private TextView statusOneText, statusTwoText, statusThreeText, statusFourText;
    private TextView itemOneText, itemTwoText, itemThreeText, itemFourText;
    private ImageView statusOneIcon, statusTwoIcon, statusThreeIcon, statusFourIcon;
    private ImageView headerImage;
    /**
     * The four lists below each hold their views in row order, one to four, so index i in every
     * list refers to the same row; selectTab relies on this.
     */
    private List<View> statusLayouts;
    private List<View> statusTexts;
    private List<View> itemTexts;
    private List<View> statusIcons;
    /**
     * Set by setData, including when setData returns early; tab index i reads items.get(i).
     */
    private List<NewItem> items;

    public BloodNoticeView(Context context) {
        this(context, null);
    }

    public BloodNoticeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BloodNoticeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflates the layout into this view itself, so the findViewById calls below search the
        // inflated children.
        inflate(context, R.layout.layout_blood_notice, this);
        statusLayouts = new ArrayList<>();
        statusTexts = new ArrayList<>();
        statusIcons = new ArrayList<>();
        itemTexts = new ArrayList<>();

        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        // The content area gets full width with a 20dp margin on each side and a height of three
        // tenths of the screen width. Multiplying before dividing keeps integer precision: at 1079
        // px, 1079*3/10 gives 323, while dividing first would give 321.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.setMarginStart(getResources().getDimensionPixelOffset(com.zt.player.R.dimen.DIMEN_20DP));
        params.setMarginEnd(getResources().getDimensionPixelOffset(com.zt.player.R.dimen.DIMEN_20DP));
        params.width = LayoutParams.MATCH_PARENT;
        params.height = ScreenUtils.getScreenWidth(context) * 3 / 10;
        contentLayout.setLayoutParams(params);

        updateTimeView = (TextView) findViewById(R.id.tv_update_time);
        redcellView = (TextView) findViewById(R.id.tv_redcell);
        plateletView = (TextView) findViewById(R.id.tv_platelet);
        rhView = (TextView) findViewById(R.id.tv_RH);
        statusOneLayout = (LinearLayout) findViewById(R.id.ll_status_one);
        statusTwoLayout = (LinearLayout) findViewById(R.id.ll_status_two);
        statusThreeLayout = (LinearLayout) findViewById(R.id.ll_status_three);
        statusFourLayout = (LinearLayout) findViewById(R.id.ll_status_four);
        tipsView = (TextView) findViewById(R.id.tv_blood_tips);
        headerImage = (ImageView) findViewById(R.id.iv_header);

        statusLayouts.add(statusOneLayout);
        statusLayouts.add(statusTwoLayout);
        statusLayouts.add(statusThreeLayout);
        statusLayouts.add(statusFourLayout);

        statusOneText = (TextView) findViewById(R.id.tv_status_one);
        statusTwoText = (TextView) findViewById(R.id.tv_status_two);
        statusThreeText = (TextView) findViewById(R.id.tv_status_three);
        statusFourText = (TextView) findViewById(R.id.tv_status_four);
        statusTexts.add(statusOneText);
        statusTexts.add(statusTwoText);
        statusTexts.add(statusThreeText);
        statusTexts.add(statusFourText);

        itemOneText = (TextView) findViewById(R.id.tv_blood_item_one);
        itemTwoText = (TextView) findViewById(R.id.tv_blood_item_two);
        itemThreeText = (TextView) findViewById(R.id.tv_blood_item_three);
        itemFourText = (TextView) findViewById(R.id.tv_blood_item_four);
        itemTexts.add(itemOneText);
        itemTexts.add(itemTwoText);
        itemTexts.add(itemThreeText);
        itemTexts.add(itemFourText);

        statusOneIcon = (ImageView) findViewById(R.id.iv_status_one);
        statusTwoIcon = (ImageView) findViewById(R.id.iv_status_two);
        statusThreeIcon = (ImageView) findViewById(R.id.iv_status_three);
        statusFourIcon = (ImageView) findViewById(R.id.iv_status_four);
        statusIcons.add(statusOneIcon);
        statusIcons.add(statusTwoIcon);
        statusIcons.add(statusThreeIcon);
        statusIcons.add(statusFourIcon);

        // Only the three tab labels get click listeners; the status rows do not respond to taps.
        redcellView.setOnClickListener(this);
        plateletView.setOnClickListener(this);
        rhView.setOnClickListener(this);

    }

    /**
     * Indexes 0, 1 and 2 mean red cell, platelet and RH. The chosen tab gets bg_notice_choosed
     * with color_eb4038 text, and the other two get bg_notice with color_666666. Any other index
     * skips the restyle and goes on to the checks below.
     */
    private void selectTab(int index) {
        switch (index) {
            case 0:
                redcellView.setBackgroundResource(R.drawable.bg_notice_choosed);
                plateletView.setBackgroundResource(R.drawable.bg_notice);
                rhView.setBackgroundResource(R.drawable.bg_notice);
                redcellView.setTextColor(getResources().getColor(R.color.color_eb4038));
                plateletView.setTextColor(getResources().getColor(R.color.color_666666));
                rhView.setTextColor(getResources().getColor(R.color.color_666666));
                break;
            case 1:
                redcellView.setBackgroundResource(R.drawable.bg_notice);
                plateletView.setBackgroundResource(R.drawable.bg_notice_choosed);
                rhView.setBackgroundResource(R.drawable.bg_notice);
                redcellView.setTextColor(getResources().getColor(R.color.color_666666));
                plateletView.setTextColor(getResources().getColor(R.color.color_eb4038));
                rhView.setTextColor(getResources().getColor(R.color.color_666666));
                break;
            case 2:
                redcellView.setBackgroundResource(R.drawable.bg_notice);
                plateletView.setBackgroundResource(R.drawable.bg_notice);
                rhView.setBackgroundResource(R.drawable.bg_notice_choosed);
                redcellView.setTextColor(getResources().getColor(R.color.color_666666));
                plateletView.setTextColor(getResources().getColor(R.color.color_666666));
                rhView.setTextColor(getResources().getColor(R.color.color_eb4038));
                break;
        }

        // When there is no list, or no group for this index, it returns before the rows are
        // touched, so the rows keep showing the previously selected tab's data.
        if (items == null || items.size() <= index) {
            return;
        }
        List<NewItem> itemContents = items.get(index).getContents();
        // Hides all four rows before filling. For example, after a tab with four entries, a tab
        // with two entries shows rows one and two, and rows three and four stay hidden.
        for (View statusLayout : statusLayouts) {
            statusLayout.setVisibility(View.GONE);
        }
        // An empty tab returns after restyling and leaves all rows hidden.
        if (itemContents == null || itemContents.size() == 0) {
            return;
        }
        // Content i goes to row i, and the view has four rows. Rows without content stay hidden.
        for (int i = 0; i < itemContents.size(); i++) {
            NewItem item = itemContents.get(i);
            statusLayouts.get(i).setVisibility(View.VISIBLE);
            ((TextView) itemTexts.get(i)).setText(item.getHanddata().getTitle());
            ((TextView) statusTexts.get(i)).setText(item.getHanddata().getValuename());
            ImageDisplayUtils.displayImage(item.getHanddata().getThumb(), (ImageView) statusIcons.get(i), "");
        }
    }

    /**
     * Takes the groups from item.getItems(). It needs at least three groups to label the tabs and
     * a non-empty first group to fill the update time and tips and select the first tab. Each
     * failed check returns and leaves the remaining views unchanged.
     */
    public void setData(NewItem item) {
        // Sets the header image height to one tenth of the screen width, for example 108 px on a
        // 1080 px screen. This happens before any check, so it applies even when the data is
        // rejected.
        headerImage.getLayoutParams().height = ScreenUtils.getScreenWidth(getContext()) / 10;
        items = item.getItems();
        if(items==null){
            return;
        }
        // With fewer than three groups the labels stay unchanged, but the field keeps the short
        // list. With two groups, a later tap on RH (index 2) finds size 2 <= 2 and only restyles.
        if (items.size() < 3) {
            return;
        }
        redcellView.setText(items.get(0).getTitle());
        plateletView.setText(items.get(1).getTitle());
        rhView.setText(items.get(2).getTitle());
        if (items.get(0).getContents() == null || items.get(0).getContents().size() == 0) {
            return;
        }
        // The update time and the source come only from the first group's first entry; the update
        // value is passed as the format argument of blood_update_time.
        String update = items.get(0).getContents().get(0).getHanddata().getUpdate();
        updateTimeView.setText(getResources().getString(R.string.blood_update_time, update));
        tipsView.setText(items.get(0).getContents().get(0).getHanddata().getSource());
        selectTab(0);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Each tab id maps to its index in the group list: red cell 0, platelet 1, RH 2.
        switch (v.getId()){
            case R.id.tv_redcell:
                selectTab(0);
                break;
            case R.id.tv_platelet:
                selectTab(1);
                break;
            case R.id.tv_RH:
                selectTab(2);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
