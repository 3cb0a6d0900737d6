/*
 * Shows an album in a bottom sheet: cover, title, episode-count text, a tag strip, and a two-page
 * pager holding a description page and an episode grid, switched by two tab labels. The base
 * fragment drives setup through readArguments and then initViews, which binds the header, builds
 * the tags and pages, and applies the follow icon, start page and highlighted episode. The host
 * sets its listeners and sheet callback before showing, then pushes later changes through
 * setCollected and setCurrentPos. Album and episode picks close the sheet and go to
 * PlayletActionListener, while pager scrolls recolor the tabs and ask the sheet to refresh its
 * scrolling child.
 */
package com.drabetro.cloud.views.vpbottomsheet;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.utils.glide.GlideHelper;
import com.drabetro.cloud.views.PlayletAllEpisodesView;
import com.drabetro.cloud.views.PlayletDescView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.calnolor.cj_yun.R;

import app.adapter.BaseListAdapter2;
import ext.common.app.adapter.TagListAdapter;
import ext.common.app.adapter.ViewListPagerAdapter;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class PlayletEpisodesDialog extends ViewPagerBottomSheetDialogFragment implements View.OnClickListener, PlayletDescView.AlbumClickListener,
        PlayletAllEpisodesView.EpisodeClickListener, ViewPager.OnPageChangeListener {

    private ImageView closeButton;
    private ImageView coverImage;
    private TextView titleText;
    private TextView episodesText;
    private ImageView followButton;
    private TextView tagDescTab;
    private TextView tagEpisodesTab;
    private ViewPager viewPager;
    private RecyclerView tagsRecycler;

    private ViewListPagerAdapter pagerAdapter;

    private NewsDetailEntity.AlbumInfo albumInfo;
    /**
     * Page to open on: 0 is the description page and any other value selects the episodes page,
     * matching the page order built in setupPager.
     */
    private int initialIndex;
    /**
     * Episode highlighted in the episode grid; applied by refreshUi and by setCurrentPos.
     */
    private int currentPos;
    private boolean collected;
    /**
     * Episode count, used both for the header text and for the size of the episode grid.
     */
    private int episodesSize;

    /**
     * Kept as a field so later setCurrentPos calls can move the highlight after the pager is
     * built.
     */
    private PlayletAllEpisodesView allEpisodesView;

    private PlayletActionListener actionListener;
    private DialogInterface.OnDismissListener dismissListener;
    private DialogInterface.OnShowListener showListener;
    private ViewPagerBottomSheetBehavior.BottomSheetCallback sheetCallback;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_all_episodes;
    }

    @Override
    protected void readArguments() {
        // Missing keys fall back to Bundle defaults: 0 for the ints and false for isCollect. With
        // no arguments at all, albumInfo stays null, and bindAlbumInfo and setupTags both
        // dereference it.
        Bundle args = getArguments();
        if (args != null) {
            albumInfo = (NewsDetailEntity.AlbumInfo) args.getSerializable("albumInfo");
            episodesSize = args.getInt("episodesSize");
            initialIndex = args.getInt("index");
            currentPos = args.getInt("currentPos");
            collected = args.getBoolean("isCollect");
        }
    }

    @Override
    protected void initViews() {
        closeButton = rootView.findViewById(R.id.iv_close);
        coverImage = rootView.findViewById(R.id.iv_cover_dialog);
        titleText = rootView.findViewById(R.id.tv_title_dialog);
        episodesText = rootView.findViewById(R.id.tv_episodes_dialog);
        followButton = rootView.findViewById(R.id.iv_follow);
        tagDescTab = rootView.findViewById(R.id.tv_tag_desc);
        tagEpisodesTab = rootView.findViewById(R.id.tv_tag_episodes);
        viewPager = rootView.findViewById(R.id.vp_content);
        tagsRecycler = rootView.findViewById(R.id.recycler_tags);

        closeButton.setOnClickListener(this);
        tagDescTab.setOnClickListener(this);
        tagEpisodesTab.setOnClickListener(this);
        followButton.setOnClickListener(this);
        titleText.setOnClickListener(this);
        coverImage.setOnClickListener(this);

        // Order matters: setupPager creates allEpisodesView, which refreshUi uses, so refreshUi
        // has to stay after it.
        bindAlbumInfo();
        setupTags();
        setupPager();
        refreshUi();
    }

    @Override
    protected void setupCallbacks() {
        // Runs from the base class's onStart once bottomSheetBehavior exists, so setSheetCallback
        // must be called before the dialog starts for the callback to be installed.
        bottomSheetBehavior.setBottomSheetCallback(sheetCallback);
    }

    @Override
    protected void onViewsReady() {
        super.onViewsReady();
        // The show listener is read here, during view creation, so setShowListener has to be
        // called before that.
        getDialog().setOnShowListener(showListener);
    }

    public void setCurrentPos(int pos) {
        // If the arguments carry currentPos, readArguments replaces any value set here before the
        // view is created.
        this.currentPos = pos;
        // Before initViews the episode view does not exist yet; the stored position is then
        // applied by refreshUi.
        if (allEpisodesView != null) {
            allEpisodesView.selectEpisode(pos);
        }
    }

    public void refreshUi() {
        followButton.setBackgroundResource(collected ? R.drawable.icon_playlet_followed : R.drawable.icon_playlet_follow);
        // Page 0 is the pager default, so only a non-zero index needs a move, and posting defers
        // it until the pager is laid out. The tabs are colored at once for the same index, e.g.
        // index 1 darkens the episodes tab before the pager reaches page 1.
        if (initialIndex != 0) {
            viewPager.post(new Runnable() {
                @Override
                public void run() {
                    viewPager.setCurrentItem(initialIndex);
                }
            });
        }
        updateTabColors(initialIndex);
        allEpisodesView.selectEpisode(currentPos);
    }

    public void setSheetCallback(ViewPagerBottomSheetBehavior.BottomSheetCallback callback) {
        this.sheetCallback = callback;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
        // May be called before the views exist; the stored flag is then picked up by refreshUi.
        if (followButton != null) {
            followButton.setBackgroundResource(collected ? R.drawable.icon_playlet_followed : R.drawable.icon_playlet_follow);
        }
    }

    public void setDismissListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    @Override
    public void onAlbumClick(int index) {
        // The sheet is dismissed first and then the album index is passed on; with no action
        // listener set, the click only closes the sheet.
        dismiss();
        if (actionListener != null) {
            actionListener.onAlbumClick(index);
        }
    }

    public void setShowListener(DialogInterface.OnShowListener listener) {
        this.showListener = listener;
    }

    @Override
    public void onEpisodeSelected(int index) {
        // Same order as album clicks: dismiss first, then hand the episode index to the host if a
        // listener is set.
        dismiss();
        if (actionListener != null) {
            actionListener.onEpisodeClick(index);
        }
    }

    public void setActionListener(PlayletActionListener listener) {
        this.actionListener = listener;
    }

    private void updateTabColors(int position) {
        // Position 0 darkens the description tab and greys the episodes tab; any other position
        // does the reverse.
        if (position == 0) {
            tagDescTab.setTextColor(getContext().getColor(R.color.color_222222));
            tagEpisodesTab.setTextColor(getContext().getColor(com.zt.player.R.color.color_999999));
        } else {
            tagDescTab.setTextColor(getContext().getColor(com.zt.player.R.color.color_999999));
            tagEpisodesTab.setTextColor(getContext().getColor(R.color.color_222222));
        }
    }

    private void bindAlbumInfo() {
        GlideHelper.getInstance(getContext())
                .loadImage(albumInfo.getThumburl(), coverImage, ImageOptionsUtils.getGlideOptions(19));
        titleText.setText(albumInfo.getName());
        // A finish value of 1 picks the finished wording and any other value the not-finished
        // wording; both are formatted with episodesSize, e.g. 30 episodes.
        if (albumInfo.getFinish() == 1) {
            episodesText.setText(getString(R.string.episode_finished, episodesSize));
        } else {
            episodesText.setText(getString(R.string.episode_not_finish, episodesSize));
        }
    }

    private void setupTags() {
        tagsRecycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        BaseListAdapter2<String> adapter = new TagListAdapter(true);
        adapter.setItems(getContext(), albumInfo.getTag());
        adapter.setOnItemClickListener(new BaseListAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick2(View view, int position) {
            }
        });
        tagsRecycler.setAdapter(adapter);
    }

    private void setupPager() {
        PlayletDescView descView = new PlayletDescView(getContext());
        descView.bindData(albumInfo);
        descView.setOnReleateAlbumClickListener(this);
        allEpisodesView = new PlayletAllEpisodesView(getContext());
        allEpisodesView.setEpisodeCount(episodesSize);
        allEpisodesView.setOnEpisodeClickListener(this);

        // The page order fixes the indices used everywhere else: 0 is the description and 1 the
        // episode grid, matching the tab handlers and updateTabColors.
        List<View> pages = new ArrayList<>();
        pages.add(descView);
        pages.add(allEpisodesView);
        pagerAdapter = new ViewListPagerAdapter(pages);
        // A limit of 2 covers both pages, so neither page view is destroyed while swiping between
        // them.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.iv_close:
                getDialog().dismiss();
                break;
            case R.id.tv_tag_desc:
                // Colors are set here at once instead of waiting for the pager's scroll callbacks.
                updateTabColors(0);
                viewPager.setCurrentItem(0);
                break;
            case R.id.tv_tag_episodes:
                updateTabColors(1);
                viewPager.setCurrentItem(1);
                break;
            case R.id.iv_follow:
                if (actionListener != null) {
                    // The follow icon is not changed here; it changes only when setCollected is
                    // called.
                    actionListener.onFollowClick();
                }
                break;
            case R.id.iv_cover_dialog:
            // Cover and title clicks share one handler and one callback.
            case R.id.tv_title_dialog:
                if (actionListener != null) {
                    actionListener.onCoverClick();
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The fragment's own dismiss handling runs before the host's listener is told.
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Position is the leftmost visible page, so during a swipe from page 0 the description tab
        // stays dark until page 1 is fully in view. The sheet refresh is requested on every scroll
        // frame.
        updateTabColors(position);
        adjustSheetToPager(viewPager);
    }

    @Override
    public void onPageSelected(int position) {
        NBSActionInstrumentation.onPageSelectedEnter(position, this);

        NBSActionInstrumentation.onPageSelectedExit();
    }

    /**
     * Host callbacks: album and episode picks arrive after the sheet is dismissed, while cover and
     * follow clicks leave it open.
     */
    public interface PlayletActionListener {
        void onCoverClick();

        void onFollowClick();

        void onAlbumClick(int index);

        void onEpisodeClick(int index);
    }

    /**
     * The cast holds because the base class's onCreateDialog creates a ViewPagerBottomSheetDialog;
     * expand needs that dialog's content view to be set already.
     */
    @Override
    public void onLoadMore() {
        ((ViewPagerBottomSheetDialog) getDialog()).expand();
    }
}
