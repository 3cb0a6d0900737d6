/*
 * Turns each NewItem of a feed list into an integer view type, builds the matching RecyclerView
 * holder for that type, and binds the item's data into it. getNewsItemStyle works out the type by
 * checking, in a fixed order, the module-header flag, the appid, the appstyle string, the on-top
 * fields and finally the thumb ratio. getViewHolder and bindItem both switch on that same integer,
 * so the holder class one creates must be the class the other casts to. getNewsItemStyle can
 * change an item's slidertype, and so can isEnable, which calls it.
 */
package com.drabetro.cloud.base;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drabetro.cloud.changjiangahao.ChangjiangThemeUtils;
import com.drabetro.cloud.cjy.home.views.CjhMenusView;
import com.drabetro.cloud.cjy.home.views.CjyNewsListView;
import com.drabetro.cloud.cjy.home.views.HomeSlideView;
import com.drabetro.cloud.cjy.home.views.HomeTopView;
import com.drabetro.cloud.cjy.home.views.ListCjhNewsView;
import com.drabetro.cloud.cjy.home.views.ListSlideNewsView;
import com.drabetro.cloud.cjy.home.views.hots.HotsView;
import com.drabetro.cloud.cjy.view.OneLineThreeView;
import com.drabetro.cloud.cjy.view.OneLineTwoView;
import com.drabetro.cloud.cjy.view.PhotoRollingView;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.SplashStartEntity;
import com.drabetro.cloud.gongyi.views.BloodNoticeView;
import com.drabetro.cloud.gongyi.views.DonateDynamicView;
import com.drabetro.cloud.gongyi.views.GongYiHeaderView;
import com.drabetro.cloud.gongyi.views.ListStarGroupView;
import com.drabetro.cloud.gongyi.views.ModuleGroupView;
import com.drabetro.cloud.gongyi.views.OneLineFourView;
import com.drabetro.cloud.gongyi.views.OneLineSeveralView;
import com.drabetro.cloud.gongyi.views.PublicHotsView;
import com.drabetro.cloud.gongyi.views.PublicLeftRightView;
import com.drabetro.cloud.gongyi.views.PublicListContentHeader;
import com.drabetro.cloud.gongyi.views.PublicListView;
import com.drabetro.cloud.gongyi.views.PublicMessageView;
import com.drabetro.cloud.gongyi.views.PublicPlanetView;
import com.drabetro.cloud.gongyi.views.PublicZerodisView;
import com.drabetro.cloud.gongyi.views.SubContentScrollView;
import com.drabetro.cloud.gongyi.views.WideScreenSlideNewsView;
import com.drabetro.cloud.listener.SlideClickListener;
import com.drabetro.cloud.utils.ScreenUtils;
import com.drabetro.cloud.utils.ImageDisplayUtils;
import com.drabetro.cloud.views.AutoRollView;
import com.drabetro.cloud.views.CircleTagView;
import com.drabetro.cloud.views.DepartmentModuleView;
import com.drabetro.cloud.views.FiveNewsItemBottomView;
import com.drabetro.cloud.views.FiveNewsItemCenterView;
import com.drabetro.cloud.views.FiveNewsItemTopView;
import com.drabetro.cloud.views.FiveSlideNewsView;
import com.drabetro.cloud.views.FourIconsView;
import com.drabetro.cloud.views.HorizontalShortModuleView;
import com.drabetro.cloud.views.HorizontalSpecialModuleView;
import com.drabetro.cloud.views.HotRanksView;
import com.drabetro.cloud.views.IconChannelModuleView;
import com.drabetro.cloud.views.LeaderShowView;
import com.drabetro.cloud.views.ModuleHeaderView;
import com.drabetro.cloud.views.NewsDividerView;
import com.drabetro.cloud.views.NewsItemReadedMarkView;
import com.drabetro.cloud.views.OnePhotoSlideView;
import com.drabetro.cloud.views.OnePhotoView;
import com.drabetro.cloud.views.PersonalView;
import com.drabetro.cloud.views.PlayletHorizontalView;
import com.drabetro.cloud.views.PlayletVerticalView;
import com.drabetro.cloud.views.RoundRectDrawable;
import com.drabetro.cloud.views.ScrollViewGridView;
import com.drabetro.cloud.views.Slide24NewsView;
import com.drabetro.cloud.views.ThreePageView;
import com.drabetro.cloud.views.TwentyFourHotNewsView;
import com.drabetro.cloud.views.WaterfallView;
import com.drabetro.cloud.views.WelfareModuleView;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.zt.player.R;

import app.adapter.BaseListAdapter;
import app.common.base.style.NewsStyleHelper;
import app.share.FontUtils;
import app.database.HighlightTextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Static helper holding the view-type integers, the appstyle keys and the holder classes. The type
 * integers run 0 to 51 with 3 unused, and every one must stay distinct: bindItem, getViewHolder
 * and isEnable use them as case labels, and a repeated label would not compile.
 */
public class FiveNewsItemUtils {

    /**
     * Chosen when thumb_ratio is 0 and no earlier rule in getNewsItemStyle matched.
     */
    public static final int GALLERY = 0;
    /**
     * Default for any thumb_ratio other than 0 or 2. getViewHolder has no case for it, so it
     * reaches the right-picture layout at the end of that method.
     */
    public static final int RIGHT_PIC = 1;
    /**
     * Chosen when thumb_ratio is 2.
     */
    public static final int BIG_PIC = 2;
    /**
     * Returned for items whose appid is 309. This is checked before appstyle, so an appstyle on
     * such an item is ignored.
     */
    public static final int PLATFORM_ATTENTION = 4;//平台号关注
    /**
     * Returned for appid 1234 or appstyle "24hour" when the item's own slidertype is 1 or 2.
     */
    public static final int ROLLING_NEWS = 5;  //滚动摘要式
    public static final int FOUR_ICONS = 14;    //四图标

    public static final int HORIZONTAL_SHORT_VIDEO = 6;    //短视频
    public static final int HORIZONTAL_SPECIAL = 7;    //专题
    public static final int MODULE_HEADER = 9;    //新闻模块头部
    public static final int SERVICE = 10;    //个人服务
    /**
     * Returned for the "onephoto" appstyle and built as an OnePhotoView.
     */
    public static final int ONE_PHOTO = 8;        //一图式
    public static final int SLIDER = 11;    //轮播
    public static final int DEPARTMENT = 12;
    public static final int ICON_CHANNEL = 13;  //自定义带图标频道栏
    public static final int ONE_LINE_TWO = 15; //一行两个样式
    public static final int ONE_LINE_THREE = 16; //一行三个样式
    public static final int ONE_LINE_FOUR = 25; //一行四个样式
    /**
     * Returned for appstyle "home_slider", and also for "slider" when the nested slider's
     * slidertype is 3.
     */
    public static final int HOME_SLIDER = 18;  //首页轮播
    public static final int NEWS_LIST = 19;   //列表文章
    public static final int HORIZONTAL_BIG_NEWSA = 20;   //左右新闻
    public static final int HOTS = 21;   //热点标签新闻
    public static final int LIST_24_NEWS = 22;   //24小时新闻
    public static final int SLIDER_ONLY_PHOTO = 23;  //轮播-只有图片
    /**
     * Returned for "slider" when the nested slider's slidertype is 4. It shares SliderHolder with
     * SLIDER but gets a WideScreenSlideNewsView.
     */
    public static final int SLIDER_WIDESCREEN = 30;  //轮播-宽屏
    public static final int PUBLIC_PLANET = 34;
    /**
     * Returned for the "onelinethree" appstyle key and shown with a CjhMenusView.
     */
    public static final int MENUS = 24; //菜单
    public static final int PUBLIC_TRENDS = 26;
    public static final int PUBLIC_ZERODIS = 27;
    public static final int PUBLIC_LIST = 28;
    public static final int PUBLIC_HOTS = 29;
    public static final int PUBLIC_LEFT_RIGHT = 31; //左右滚动模块
    public static final int PUBLIC_BLOOD_TRENDS = 32;
    public static final int PUBLIC_BLOOD = 33;
    public static final int PUBLIC_STAR_GROUP = 35;
    /**
     * Returned for appstyle "top" with slidertype 1, or for on-top items whose topstyle is 1.
     */
    public static final int TOP = 17; //置顶模块

    public static final int ONELINE_SEVERAL = 36;

    public static final int CIRCLE_TAG = 48; //圆形标签集合

    public static final int HOTS_RANKS = 46; //热点新闻

    public static final int LEADER_SHOW = 45;

    public static final int PHOTOROLLING = 40;

    public static final int SLIDE_24_NEWS = 41;

    public static final int THREE_PAGE = 43; //三图模块

    public static final int ONE_PHOTO_SLIDE = 44;

    public static final int PUBLIC_MESSAGE = 38;

    /**
     * bindItem has nothing to bind for this type; its view is created once in getViewHolder and
     * left as it is.
     */
    public static final int NEWS_DIVIDER = 42; //空隙分割条

    public static final int FLOW_LISTVIEW = 47; //瀑布流

    public static final int PUBLIC_ITEM_GROUP = 37;     //分组模块
    public static final int PUBLIC_TITLE = 39;

    public static final int SKETCH_HORIZONTAL = 49;     //专题 子集分组左右滚动
    public static final int SKETCH_VERTICAL = 50;     //专题 子集分组上下滚动

    public static final int WELFARE = 51;

    /**
     * Appstyle keys matched exactly, case included, by the string switch in getNewsItemStyle;
     * changing one changes which items reach its view type.
     */
    public static final String STYLE_THREE_PAGE = "threepage";
    public static final String STYLE_CIRCLE_TAG = "circletag";
    public static final String STYLE_LEADER_SHOW = "leadershow";
    public static final String STYLE_FLOW_LISTVIEW = "flow";
    public static final String STYLE_WELFARE = "welfare";
    public static final String STYLE_ONE_PHOTO_SLIDE = "onephotoslide";

    public static final String STYLE_PUBLIC_LEFT_RIGHT = "publicleftright";
    public static final String STYLE_PUBLIC_ZERODIS = "publiczerodis";
    public static final String STYLE_REPORT = "report";
    public static final String STYLE_SERVICE = "service";
    public static final String STYLE_HOTS = "hots";
    public static final String STYLE_DEPARTMENT = "department";
    public static final String STYLE_ONELINE_SEVERAL = "onelineseveral";
    public static final String STYLE_ONE_LINE_TWO = "onelinetwo";
    public static final String STYLE_ONE_LINE_THREE = "onelinethree";
    public static final String STYLE_BIG_NEWS = "bignews";
    public static final String STYLE_HORIZONTAL_SHORT_VIDEO = "videolist";
    public static final String STYLE_24_HOUR = "24hour";
    /**
     * The "news" key is also compared directly in HorizontalSpecialModuleHolder to choose its bind
     * mode.
     */
    public static final String STYLE_HORIZONTAL_SPECIAL = "news";
    public static final String STYLE_FOUR_ICONS = "fourIcons";
    public static final String STYLE_ONE_PHOTO = "onephoto";
    public static final String STYLE_SLIDER = "slider";
    public static final String STYLE_HOME_SLIDER = "home_slider";
    public static final String STYLE_ICON_CHANNEL = "tubiao";
    public static final String STYLE_NEWS_TOP = "top";
    public static final String STYLE_NEWS_DIVIDER = "blank";
    public static final String STYLE_VERTICAL_LIST = "verticallist";
    public static final String STYLE_STAR_GROUP = "publicstargroup";
    public static final String STYLE_PUBLIC_PLANET = "publicplanet";
    public static final String STYLE_PUBLIC_TRENDS = "publictrends";
    public static final String STYLE_PUBLIC_ITEM_GROUP = "publicitemgroup";
    public static final String STYLE_SKETCH = "sketch";
    public static final String STYLE_APP_MALL = "appmall";
    public static final String STYLE_PUBLIC_HOTS = "publichots";
    public static final String STYLE_PUBLIC_BLOOD = "publicbloods";
    public static final String STYLE_PUBLIC_BLOOD_TRENDS = "publicbloodtrends";
    public static final String STYLE_PUBLIC_MESSAGE = "publicmessage";
    public static final String STYLE_PUBLIC_TITLE = "publictitle";
    public static final String STYLE_ONE_LINE_FOUR = "onelinefour";
    public static final String STYLE_PUBLIC_LIST = "publiclist";
    public static final String STYLE_PHOTOROLLING = "photorolling";

    /**
     * 绑定adapter数据
     *
     * @param parent
     * @param holder
     * @param item
     */
    public static void bindItem(RecyclerViewWithHeaderFooter parent, RecyclerViewWithHeaderFooter.ViewHolder holder, NewItem item) {
        // The type is worked out again from the item, not read from the holder, so the holder
        // passed in must be the one getViewHolder built for this same value. Otherwise the cast in
        // the matching case throws ClassCastException.
        int newsItemStyle = getNewsItemStyle(item);
        // Most cases only cast and forward. Types that share a holder class are grouped under one
        // case.
        switch (newsItemStyle) {
            case PLATFORM_ATTENTION:
                ((ListCjhNewsViewHolder) holder).bindData(item);
                break;
            case ROLLING_NEWS:
                ((RollingNewsHolder) holder).bindData(item);
                break;
            case NEWS_LIST:
                ((NewsListHolder) holder).bindData(item);
                break;
            case HOTS:
                ((HotsHolder) holder).bindData(item);
                break;
            case LIST_24_NEWS:
                ((TwentyFourNewsHolder) holder).bindData(item);
                break;
            case MENUS:
                ((CjhMenusViewHolder) holder).bindData(item);
                break;
            case SLIDER_ONLY_PHOTO:
                //轮播无图
                ((SliderOnlyPhotoHolder) holder).bindData(item);
                break;
            case HOME_SLIDER:
                ((HomeSliderHolder) holder).bindData(item);
                break;
            // Both slider kinds use SliderHolder, which binds only when its view is a
            // FiveSlideNewsView.
            case SLIDER:
            case SLIDER_WIDESCREEN:
                ((SliderHolder) holder).bindData(item);
                break;
            case TOP:
                ((HomeTopHolder) holder).bindData(item);
                break;
            case SERVICE:
                ((ServiceHolder) holder).bindData(item);
                break;
            // The parent list is passed along so the holder can attach its scroll listener to it.
            case HORIZONTAL_SHORT_VIDEO:
                ((HorizontalShortModuleHolder) holder).bindData(parent, item);
                break;
            // Both types share one holder, which tells them apart again by appstyle string to
            // choose a bind mode.
            case HORIZONTAL_SPECIAL:
            case HORIZONTAL_BIG_NEWSA:
                ((HorizontalSpecialModuleHolder) holder).bindData(parent, item);
                break;
            // NewsDividerHolder has no bindData; the blank divider view needs no item data.
            case NEWS_DIVIDER:
                break;
            case ONE_PHOTO_SLIDE:
                ((OnePhotoSlideHolder) holder).bindData(item);
                break;
            case MODULE_HEADER:
                ((ModuleHeaderHolder) holder).bindData(item);
                break;
            case ONE_PHOTO:
                ((OnePhotoHolder) holder).bindData(item);
                break;
            // Group and title items share ModuleGroupHolder, which also receives the parent list.
            case PUBLIC_ITEM_GROUP: //分组条目
            case PUBLIC_TITLE:
                ((ModuleGroupHolder) holder).bindData(item, parent);
                break;
            case DEPARTMENT:
                ((DepartmentHolder) holder).bindData(item);
                break;
            case FOUR_ICONS:
                ((FourIconsHolder) holder).bindData(item);
                break;
            case ONE_LINE_TWO:
                ((OneLineTwoHolder) holder).bindData(item);
                break;
            case ONE_LINE_THREE:
                ((OneLineThreeHolder) holder).bindData(item);
                break;
            case ONE_LINE_FOUR:
                ((OneLineFourHolder) holder).bindData(item);
                break;
            case ICON_CHANNEL:
                ((IconChannelHolder) holder).bindData(item);
                break;
            case PUBLIC_TRENDS:
                ((PublicTrendsHolder) holder).bindData(item);
                break;
            case PUBLIC_ZERODIS:
                ((PublicZerodisHolder) holder).bindData(item);
                break;
            case PUBLIC_LIST:
                ((PublicListHolder) holder).bindData(item);
                break;
            case PUBLIC_HOTS:
                ((PublicHotsHolder) holder).bindData(item);
                break;
            case PUBLIC_LEFT_RIGHT:
                ((PublicLeftRightHolder) holder).bindData(item);
                break;
            case PUBLIC_BLOOD_TRENDS:
                ((PublicBloodTrendsHolder) holder).bindData(item);
                break;
            case PUBLIC_BLOOD:
                ((PublicBloodHolder) holder).bindData(item);
                break;
            case PUBLIC_STAR_GROUP:
                ((PublicStarGroupHolder) holder).bindData(item);
                break;
            case PUBLIC_PLANET:
                ((PublicPlanetHolder) holder).bindData(item);
                break;
            case PUBLIC_MESSAGE:
                ((PublicMessageHolder) holder).bindData(item);
                break;
            case ONELINE_SEVERAL:
                ((PublicOrganizationHolder) holder).bindData(item);
                break;
            case CIRCLE_TAG:
                ((CircleTagViewHolder) holder).bindData(item);
                break;
            case HOTS_RANKS:
                ((HotRanksHolder) holder).bindData(item);
                break;
            case LEADER_SHOW:
                ((LeaderShowHolder) holder).bindData(item);
                break;
            case FLOW_LISTVIEW:
                ((WaterfallHolder) holder).bindData(item);
                break;
            case PHOTOROLLING:
                ((PhotoRollingHolder) holder).bindData(item);
                break;
            case SLIDE_24_NEWS:
                ((Slide24NewsHolder) holder).bindData(item);
                break;
            case THREE_PAGE:
                ((ThreePageHolder) holder).bindData(item);
                break;

            // Runs for RIGHT_PIC and for any value with no case here, including values
            // NewsStyleHelper.getStyleFromReport returns for "report" items. Putting default
            // before BIG_PIC, GALLERY, WELFARE and the sketch cases does not change matching,
            // because Java tests every case label before falling back to default.
            default:
                // Custom report styles are bound through NewsStyleHelper using the item's report.
                // Any other unlisted value is assumed to hold a RightPicViewHolder, matching the
                // fallback at the end of getViewHolder.
                if (NewsStyleHelper.isCustomStyle(newsItemStyle)) {
                    NewsStyleHelper.bindStyle(holder, item.report, null, false);
                } else {
                    ((RightPicViewHolder) holder).bindData(parent, item);
                }
                break;
            // The picture types pass the parent list on, along with the holder itself, to the
            // center and bottom views.
            case BIG_PIC:
                ((BigPicViewHolder) holder).bindData(parent, item);
                break;
            case GALLERY:
                ((GalleryViewHolder) holder).bindData(parent, item);
                break;

            case WELFARE:
                ((WelfareModuleHolder) holder).bindData(item);
                break;

            // Both sketch directions use PlayletHorizontalHolder, which dispatches on the view's
            // runtime class.
            case SKETCH_HORIZONTAL:
            case SKETCH_VERTICAL:
                PlayletHorizontalHolder playletHorizontalHolder = (PlayletHorizontalHolder) holder;
                playletHorizontalHolder.bindData(parent, item);
                break;
        }

    }


    /**
     * One holder class serves both sketch layouts. getViewHolder wraps a PlayletHorizontalView for
     * SKETCH_HORIZONTAL and a PlayletVerticalView for SKETCH_VERTICAL.
     */
    public static class PlayletHorizontalHolder extends RecyclerViewWithHeaderFooter.ViewHolder {

        public PlayletHorizontalHolder(View itemView) {
            super(itemView);
        }

        /**
         * Binds only when the view is one of the two playlet classes. Any other view is left
         * unbound.
         */
        public void bindData(RecyclerViewWithHeaderFooter parent, NewItem item) {
            View itemView = this.itemView;
            if (itemView instanceof PlayletHorizontalView) {
                ((PlayletHorizontalView) itemView).bindData(parent, item);
            } else if (itemView instanceof PlayletVerticalView) {
                ((PlayletVerticalView) itemView).bindData(parent, item);
            }
        }
    }

    /**
     * Holder for the big-picture layout: a top row, one large center image, a bottom bar, a read
     * mark and a timeline label used only for 24-hour items.
     */
    public static class BigPicViewHolder extends RecyclerViewWithHeaderFooter.ViewHolder {
        /**
         * Read mark view, bound on every bind with the current item.
         */
        private final NewsItemReadedMarkView markView;
        private FiveNewsItemTopView topView;
        private FiveNewsItemCenterView bigPicView;
        protected FiveNewsItemBottomView bottomView;
        private TextView tvTimeLine;

        public BigPicViewHolder(View itemView) {
            super(itemView);
            topView = (FiveNewsItemTopView) itemView.findViewById(com.calnolor.cj_yun.R.id.news_item_top);
            bigPicView = itemView.findViewById(com.calnolor.cj_yun.R.id.news_item_big_pic);
            bottomView = itemView.findViewById(com.calnolor.cj_yun.R.id.news_item_bottom);
            markView = (NewsItemReadedMarkView) itemView.findViewById(com.calnolor.cj_yun.R.id.news_item_mark);
            tvTimeLine = itemView.findViewById(com.calnolor.cj_yun.R.id.tv_timeline);
        }

        /**
         * Sets the card margins, then applies the 24-hour or normal padding and bottom-bar state,
         * then binds the top, picture and mark views. Each branch sets visibility both ways,
         * because a recycled holder may still show the last item's state.
         */
        public void bindData(RecyclerViewWithHeaderFooter parent, NewItem item) {
            // getViewHolder inflated this layout with the RecyclerView as parent, so the view
            // carries RecyclerView.LayoutParams and this cast holds. The margins below are written
            // into that same object.
            ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            // Slidertype 1 turns the row into an inset card, 15dp from each side, with a 10dp gap
            // below when isPaddingBottom is set.
            if (item.getSlidertype() == 1) {
                final int space10DP = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.DIMEN_10DP);
                final int space15DP = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.DIMEN_15DP);
                if (item.isPaddingBottom()) {
                    layoutParams.setMargins(space15DP, 0, space15DP, space10DP);
                } else {
                    layoutParams.setMargins(space15DP, 0, space15DP, 0);
                }
            } else {
                // Every other slidertype resets the margins to zero, so a recycled holder does not
                // keep a previous card inset.
                layoutParams.setMargins(0, 0, 0, 0);
            }
            // 24-hour items show their publish time in the timeline label, get a fixed DIMEN_10DP
            // top padding and hide the bottom bar without binding it.
            if (item.isIs24Hour()) {
                tvTimeLine.setVisibility(View.VISIBLE);
                tvTimeLine.setText(item.getPublishedNew());
                int padding30 = itemView.getResources().getDimensionPixelSize(R.dimen.DIMEN_10DP);
                itemView.setPadding(0, padding30, 0, 0);
                bottomView.setVisibility(View.GONE);
            } else {
                // Normal items get DIMEN_19DP top padding only when isPaddingTop is set, and their
                // bottom bar is shown and bound.
                tvTimeLine.setVisibility(View.GONE);
                int padding30 = itemView.getResources().getDimensionPixelSize(R.dimen.DIMEN_19DP);
                itemView.setPadding(0, item.isPaddingTop ? padding30 : 0, 0, 0);
                bottomView.setVisibility(View.VISIBLE);
                bottomView.bindData(parent, item, this);
            }
            // These binds run in both branches, after the padding and visibility changes.
            topView.bindData(item);
            bigPicView.bindData(parent, item, this);
            markView.bindData(item);
        }
    }


    /**
     * Holder for the three-image gallery layout. The three center views are found by separate ids,
     * and each is bound with the same item and holder.
     */
    public static class GalleryViewHolder extends RecyclerViewWithHeaderFooter.ViewHolder {
        private FiveNewsItemTopView topView;
        private FiveNewsItemCenterView gallery1;
        private FiveNewsItemCenterView gallery2;
        private FiveNewsItemCenterView gallery3;
        protected FiveNewsItemBottomView bottomView;
        private NewsItemReadedMarkView markView;
        private TextView tvTimeLine;

        public GalleryViewHolder(View itemView) {
            super(itemView);
            topView = (FiveNewsItemTopView) itemView.findViewById(com.calnolor.cj_yun.R.id.news_item_top);
            gallery1 = (FiveNewsItemCenterView) itemView.findViewById(com.calnolor.cj_yun.R.id.news_item_gallery1);
            gallery2 = (FiveNewsItemCenterView) itemView.findViewById(com.calnolor.cj_yun.R.id.news_item_gallery2);
            gallery3 = (FiveNewsItemCenterView) itemView.findViewById(com.calnolor.cj_yun.R.id.news_item_gallery3);
            bottomView = (FiveNewsItemBottomView) itemView.findViewById(com.calnolor.cj_yun.R.id.news_item_bottom);
            markView = (NewsItemReadedMarkView) itemView.findViewById(com.calnolor.cj_yun.R.id.news_item_mark);
            tvTimeLine = itemView.findViewById(com.calnolor.cj_yun.R.id.tv_timeline);
        }

        /**
         * Uses the same margin, timeline and padding rules as BigPicViewHolder.bindData, then
         * binds the top row, all three gallery cells and the read mark.
         */
        public void bindData(RecyclerViewWithHeaderFooter parent, NewItem item) {
            ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if (item.getSlidertype() == 1) {
                final int space10DP = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.DIMEN_10DP);
                final int space15DP = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.DIMEN_15DP);
                if (item.isPaddingBottom()) {
                    layoutParams.setMargins(space15DP, 0, space15DP, space10DP);
                } else {
                    layoutParams.setMargins(space15DP, 0, space15DP, 0);
                }
            } else {
                layoutParams.setMargins(0, 0, 0, 0);
            }
            if (item.isIs24Hour()) {
                tvTimeLine.setVisibility(View.VISIBLE);
                tvTimeLine.setText(item.getPublishedNew());
                int padding30 = itemView.getResources().getDimensionPixelSize(R.dimen.DIMEN_10DP);
                itemView.setPadding(0, padding30, 0, 0);
                bottomView.setVisibility(View.GONE);
            } else {
                tvTimeLine.setVisibility(View.GONE);
                int padding30 = itemView.getResources().getDimensionPixelSize(R.dimen.DIMEN_19DP);
                itemView.setPadding(0, item.isPaddingTop ? padding30 : 0, 0, 0);
                bottomView.setVisibility(View.VISIBLE);
                bottomView.bindData(parent, item, this);
            }
            topView.bindData(item);
            // Each gallery cell receives the whole item. Which image a cell shows is left to
            // FiveNewsItemCenterView and its id in the layout.
            gallery1.bindData(parent, item, this);
            gallery2.bindData(parent, item, this);
            gallery3.bindData(parent, item, this);
            markView.bindData(item);
        }
    }


    /**
     * Holder for the default text-plus-thumbnail row. Besides the common news views it has an
     * optional subscription header and a search-highlight line, and each bind it rebuilds the
     * RelativeLayout rules that place the thumbnail on one side.
     */
    public static class RightPicViewHolder extends RecyclerViewWithHeaderFooter.ViewHolder {
        private FiveNewsItemTopView topView;
        private FiveNewsItemCenterView rightPicView;
        protected FiveNewsItemBottomView bottomView;
        private final NewsItemReadedMarkView markView;
        private TextView tvTimeLine;
        /**
         * Subscription header, shown only when the item carries a header object.
         */
        private PublicListContentHeader listcontentHeader;
        /**
         * Line that shows a search snippet with matched keys highlighted.
         */
        private TextView searchContent;

        public RightPicViewHolder(View itemView) {
            super(itemView);
            listcontentHeader = itemView.findViewById(com.calnolor.cj_yun.R.id.publiclist_content_header);
            topView = itemView.findViewById(com.calnolor.cj_yun.R.id.news_item_top);
            rightPicView = itemView.findViewById(com.calnolor.cj_yun.R.id.news_item_right_pic);
            bottomView = itemView.findViewById(com.calnolor.cj_yun.R.id.news_item_bottom);
            markView = itemView.findViewById(com.calnolor.cj_yun.R.id.news_item_mark);
            searchContent = itemView.findViewById(com.calnolor.cj_yun.R.id.search_content);
            tvTimeLine = itemView.findViewById(com.calnolor.cj_yun.R.id.tv_timeline);
        }

        /**
         * Binds header, margins and the top, picture and mark views right away. The layout rules
         * and the bottom bar's bind are posted to run later on the UI thread.
         */
        public void bindData(RecyclerViewWithHeaderFooter parent, NewItem newsItem) {
            // A null header hides the header view, so a recycled holder does not show the previous
            // item's header.
            if (newsItem.getHeader() != null) {
                listcontentHeader.setVisibility(View.VISIBLE);
                listcontentHeader.bindSubscription(newsItem.getHeader());
            } else {
                listcontentHeader.setVisibility(View.GONE);
            }
            // Same margin rule as the other picture holders: 15dp side inset for slidertype 1,
            // otherwise zero.
            ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if (newsItem.getSlidertype() == 1) {
                final int space10DP = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.DIMEN_10DP);
                final int space15DP = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.DIMEN_15DP);
                if (newsItem.isPaddingBottom()) {
                    layoutParams.setMargins(space15DP, 0, space15DP, space10DP);
                } else {
                    layoutParams.setMargins(space15DP, 0, space15DP, 0);
                }
            } else {
                layoutParams.setMargins(0, 0, 0, 0);
            }
            // Here the content views are bound before the 24-hour branch. The bottom bar is not
            // bound in the else branch below but in the posted runnable.
            topView.bindData(newsItem);
            rightPicView.bindData(parent, newsItem, this);
            markView.bindData(newsItem);
            // 24-hour items show the timeline label, use DIMEN_10DP top padding and hide the
            // bottom bar.
            if (newsItem.isIs24Hour()) {
                tvTimeLine.setVisibility(View.VISIBLE);
                tvTimeLine.setText(newsItem.getPublishedNew());
                int padding30 = itemView.getResources().getDimensionPixelSize(R.dimen.DIMEN_10DP);
                itemView.setPadding(0, padding30, 0, 0);
                bottomView.setVisibility(View.GONE);
            } else {
                // In the careful-version mode read from AppData, the bottom bar stays hidden even
                // for normal items, so the posted runnable skips binding it.
                boolean isCarefulVersion = AppData.getInstance().getIsCarefulVersion(itemView.getContext());
                tvTimeLine.setVisibility(View.GONE);
                int padding30 = itemView.getResources().getDimensionPixelSize(R.dimen.DIMEN_19DP);
                itemView.setPadding(0, newsItem.isPaddingTop ? padding30 : 0, 0, 0);
                // Visibility set here is read again inside the runnables below when they run.
                bottomView.setVisibility(isCarefulVersion ? View.GONE : View.VISIBLE);
            }
            // Fresh params are built on every bind: params1 for the thumbnail, params2 for the top
            // row, params3 for the bottom bar. Reusing the old objects would keep rules added in
            // an earlier bind of a recycled holder.
            RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Read now and captured by the runnable for the thumbnail-side setting.
            SplashStartEntity splashStartEntity = AppData.getInstance().getSplashStartEntity(itemView.getContext());
            // With no thumbnail only the bottom bar is moved, to sit directly below the top row
            // with a DIMEN_7D5P top margin. The top row and picture params are not replaced in
            // this branch.
            if (TextUtils.isEmpty(newsItem.getThumb())) {
                // post queues the block on the view's message queue, so the new params and the
                // bottom-bar bind take effect after this method returns.
                itemView.post(new Runnable() {
                    @Override
                    public void run() {
                        params3.topMargin = bottomView.getContext().getResources().getDimensionPixelSize(R.dimen.DIMEN_7D5P);
                        params3.addRule(RelativeLayout.BELOW, com.calnolor.cj_yun.R.id.news_item_top);
                        bottomView.setLayoutParams(params3);
                        if (bottomView.getVisibility() == View.VISIBLE) {
                            bottomView.bindData(parent, newsItem, RightPicViewHolder.this);
                        }
                    }
                });
            } else {
                // With a thumbnail, all three views get new params, chosen by the splash config's
                // thumbnail layout setting.
                itemView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Left layout needs a non-null config, a non-null thumbSetting and layout
                        // value 1. Any other combination, including missing config, uses the
                        // right-side layout.
                        boolean isLeftLayout = splashStartEntity.getConfig() != null && splashStartEntity.getConfig().getThumbSetting() != null
                                && splashStartEntity.getConfig().getThumbSetting().getLayout() == 1;
                        // Left layout: the picture keeps its start position with a 10dp right
                        // margin, and the top row and bottom bar sit after it. The bottom bar is
                        // aligned with the picture's bottom edge.
                        if (isLeftLayout) {
                            params1.rightMargin = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.DIMEN_10DP);
                            params2.addRule(RelativeLayout.END_OF, com.calnolor.cj_yun.R.id.news_item_right_pic);
                            params3.addRule(RelativeLayout.END_OF, com.calnolor.cj_yun.R.id.news_item_right_pic);
                            params3.addRule(RelativeLayout.ALIGN_BOTTOM, com.calnolor.cj_yun.R.id.news_item_right_pic);
                        } else {
                            params2.addRule(RelativeLayout.START_OF, com.calnolor.cj_yun.R.id.news_item_right_pic);
                            params2.rightMargin = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.DIMEN_10DP);
                            params3.addRule(RelativeLayout.START_OF, com.calnolor.cj_yun.R.id.news_item_right_pic);
                            params3.rightMargin = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.DIMEN_10DP);
                            params3.addRule(RelativeLayout.ALIGN_BOTTOM, com.calnolor.cj_yun.R.id.news_item_right_pic);
                            params1.addRule(RelativeLayout.ALIGN_PARENT_END);
                        }
                        // In both layouts the top row and picture start below the timeline label,
                        // so a shown 24-hour label pushes them down.
                        params2.addRule(RelativeLayout.BELOW, com.calnolor.cj_yun.R.id.tv_timeline);
                        params1.addRule(RelativeLayout.BELOW, com.calnolor.cj_yun.R.id.tv_timeline);
                        topView.setLayoutParams(params2);
                        rightPicView.setLayoutParams(params1);
                        bottomView.setLayoutParams(params3);
                        // setLayoutParams has already requested a new layout. The bottom bar is
                        // bound only if the visibility chosen earlier left it visible.
                        if (bottomView.getVisibility() == View.VISIBLE) {
                            bottomView.bindData(parent, newsItem, RightPicViewHolder.this);
                        }
                    }
                });
            }
            // The snippet appears only when the highlight text is non-empty and at least one key
            // exists. A null or empty key list hides it even if highlight text is present.
            if (TextUtils.isEmpty(newsItem.getHighlight()) || newsItem.getHighlightKeys() == null || newsItem.getHighlightKeys().size() == 0) {
                searchContent.setVisibility(View.GONE);
            } else {
                searchContent.setVisibility(View.VISIBLE);
                HighlightTextUtils.highlight(searchContent, newsItem.getHighlight(), newsItem.getHighlightKeys());
            }
        }
    }

    /**
     * 获取视图类型
     *
     * @param item
     * @return
     */
    public static int getNewsItemStyle(NewItem item) {
        // Rules are checked in priority order: module header, appid 309, appid 1234, appstyle,
        // on-top fields, thumb ratio. The first one that returns wins. For example, an on-top item
        // with appstyle "hots" returns HOTS and never reaches the on-top check.
        if (item.isModuleHeader) {
            return MODULE_HEADER;
        } else if (item.getAppid() == 309) {
            return PLATFORM_ATTENTION;
        } else if (item.getAppid() == 1234) {
            if (item.getSlidertype() == 1 || item.getSlidertype() == 2) {
                return ROLLING_NEWS;
            } else if (item.getSlidertype() == 3) {
                return SLIDE_24_NEWS;
            } else {
                return LIST_24_NEWS;
            }
        } else if (!TextUtils.isEmpty(item.getAppstyle())) {
            switch (item.getAppstyle()) {
                case STYLE_CIRCLE_TAG:
                    return CIRCLE_TAG;
                // Slider items are told apart by the nested slider's slidertype, not the item's: 2
                // gives SLIDER_ONLY_PHOTO, 4 gives SLIDER_WIDESCREEN, 3 gives HOME_SLIDER,
                // anything else gives SLIDER.
                case STYLE_SLIDER:
                    if (item.getSlider() != null) {
                        if (item.getSlider().getSlidertype() == 2) {//轮播无图
                            return SLIDER_ONLY_PHOTO;
                        } else if (item.getSlider().getSlidertype() == 4) { //轮播宽屏
                            return SLIDER_WIDESCREEN;
                        } else if (item.getSlider().getSlidertype() == 3) {
                            return HOME_SLIDER;
                        } else {
                            return SLIDER;
                        }
                    }
                    // A slider item whose slider object is null still becomes a plain SLIDER.
                    return SLIDER;
                case STYLE_HOME_SLIDER:
                    return HOME_SLIDER;
                case STYLE_HORIZONTAL_SHORT_VIDEO:
                    return HORIZONTAL_SHORT_VIDEO;
                case STYLE_SERVICE:
                    return SERVICE;
                case STYLE_REPORT:
                    // The report type comes from NewsStyleHelper. If isCustomStyle accepts that
                    // value, both getViewHolder and bindItem route it to NewsStyleHelper in their
                    // fallback paths.
                    return NewsStyleHelper.getStyleFromReport(item.report);
                case STYLE_HORIZONTAL_SPECIAL:
                    return HORIZONTAL_SPECIAL;
                case STYLE_BIG_NEWS:
                    return HORIZONTAL_BIG_NEWSA;
                case STYLE_ONE_PHOTO:
                    return ONE_PHOTO;
                case STYLE_DEPARTMENT:
                    return DEPARTMENT;
                case STYLE_ICON_CHANNEL:
                    return ICON_CHANNEL;
                case STYLE_ONE_LINE_THREE:
                    // The "onelinethree" key maps to MENUS, which builds a CjhMenusView.
                    return MENUS;
                case STYLE_FOUR_ICONS:
                    return FOUR_ICONS;
                case STYLE_VERTICAL_LIST:
                    return NEWS_LIST;
                case STYLE_ONE_LINE_TWO:
                    return ONE_LINE_TWO;
                case STYLE_ONE_LINE_FOUR:
                    return ONE_LINE_FOUR;
                // Same slidertype mapping as the appid 1234 branch above.
                case STYLE_24_HOUR:
                    if (item.getSlidertype() == 1 || item.getSlidertype() == 2) {
                        return ROLLING_NEWS;
                    } else if (item.getSlidertype() == 3) {
                        return SLIDE_24_NEWS;
                    } else {
                        return LIST_24_NEWS;
                    }
                // Hot items split on slidertype: 1 gives the ranked HOTS_RANKS view, any other
                // value the tag-style HOTS view.
                case STYLE_HOTS:
                    if (item.getSlidertype() == 1) {
                        return HOTS_RANKS;
                    } else {
                        return HOTS;
                    }
                case STYLE_PUBLIC_PLANET:
                    return PUBLIC_PLANET;
                case STYLE_PUBLIC_TRENDS:
                    return PUBLIC_TRENDS;
                case STYLE_PUBLIC_ITEM_GROUP:
                    return PUBLIC_ITEM_GROUP;
                case STYLE_SKETCH:
                    // Sketch items are expected to carry sketch extends; a null there throws here.
                    // Slide type 1 selects the horizontal layout, and every other value the
                    // vertical one.
                    if (item.getSketch_extends().getApp_sketch_slide_type() == 1) {//水平
                        return SKETCH_HORIZONTAL;
                    } else {
                        return SKETCH_VERTICAL;
                    }
                case STYLE_PUBLIC_TITLE:
                    return PUBLIC_TITLE;
                case STYLE_WELFARE:
                    return WELFARE;
                case STYLE_PUBLIC_ZERODIS:
                    return PUBLIC_ZERODIS;
                case STYLE_PUBLIC_HOTS:
                    return PUBLIC_HOTS;
                // Top items use slidertype: 1 gives TOP, and 2 or 3 gives NEWS_LIST.
                case STYLE_NEWS_TOP:
                    if (item.getSlidertype() == 1) {
                        return TOP;
                    } else if (item.getSlidertype() == 2 || item.getSlidertype() == 3) {
                        return NEWS_LIST;
                    }
                    // For any other slidertype, break leaves the switch without returning, so the
                    // on-top and thumb-ratio rules decide.
                    break;
                case STYLE_PUBLIC_LEFT_RIGHT:
                    return PUBLIC_LEFT_RIGHT;
                case STYLE_NEWS_DIVIDER:
                    return NEWS_DIVIDER;
                case STYLE_PUBLIC_BLOOD_TRENDS:
                    return PUBLIC_BLOOD_TRENDS;
                case STYLE_PUBLIC_BLOOD:
                    return PUBLIC_BLOOD;
                case STYLE_STAR_GROUP:
                    return PUBLIC_STAR_GROUP;
                case STYLE_FLOW_LISTVIEW:
                    return FLOW_LISTVIEW;
                case STYLE_PHOTOROLLING:
                    return PHOTOROLLING;
                case STYLE_THREE_PAGE:
                    return THREE_PAGE;
                case STYLE_ONE_PHOTO_SLIDE:
                    return ONE_PHOTO_SLIDE;
                case STYLE_LEADER_SHOW:
                    return LEADER_SHOW;
                case STYLE_ONELINE_SEVERAL:
                    return ONELINE_SEVERAL;
                case STYLE_PUBLIC_MESSAGE:
                    return PUBLIC_MESSAGE;
            }

        }

        // Only items with ontop equal to 1 reach this rule. A topstyle other than 1, 2 or 3 drops
        // through to the thumb-ratio switch.
        if (item.getOntop() == 1) {
            if (item.getTopstyle() == 1) {
                return TOP;
            } else if (item.getTopstyle() == 2) {
                // Topstyles 2 and 3 write a slidertype of -2 or 3 into the item itself before
                // returning NEWS_LIST. Any caller of this method, isEnable included, therefore
                // changes such items. Repeat calls give the same result.
                item.setSlidertype(-2);
                return NEWS_LIST;
            } else if (item.getTopstyle() == 3) {
                item.setSlidertype(3);
                return NEWS_LIST;
            }
        }
        // Last rule: thumb_ratio 0 gives GALLERY, 2 gives BIG_PIC, and any other value, for
        // example 1 or 3, gives RIGHT_PIC.
        switch (item.getThumb_ratio()) {
            case 0:
                return GALLERY;
            case 2:
                return BIG_PIC;
            default:
                return RIGHT_PIC;
        }
    }

    /**
     * 获取涂层视图
     *
     * @param parent
     * @param viewType
     * @return
     */

    public static RecyclerViewWithHeaderFooter.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        // Margins shared by several public modules: DIMEN_7DP horizontal and DIMEN_2DP vertical,
        // plus DIMEN_12DP as the horizontal margin for the hot-ranks view.
        int padding = parent.getContext().getResources().getDimensionPixelSize(R.dimen.DIMEN_7DP);
        int vPadding = parent.getContext().getResources().getDimensionPixelSize(R.dimen.DIMEN_2DP);
        int RANKpadding = parent.getContext().getResources().getDimensionPixelSize(R.dimen.DIMEN_12DP);
        // Each case creates a view and wraps it in the holder class bindItem casts to for that
        // type. Values with no case, RIGHT_PIC among them, go on to the custom-style check below.
        switch (viewType) {
            case GALLERY:
                // Inflating with the parent and attachToRoot false gives the view RecyclerView
                // layout params without adding it to the list; the RecyclerView adds it itself.
                View galleryView = LayoutInflater.from(parent.getContext()).inflate(com.calnolor.cj_yun.R.layout.five_news_item_sytle_gallery_pic, parent, false);
                return new GalleryViewHolder(galleryView);
            case NEWS_LIST:
                CjyNewsListView cjyNewsListView = new CjyNewsListView(parent.getContext());
                // In RecyclerView.LayoutParams(-1, -2), -1 is MATCH_PARENT width and -2 is
                // WRAP_CONTENT height. Most code-built views below use the same pair.
                cjyNewsListView.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
                return new NewsListHolder(cjyNewsListView);
            case PLATFORM_ATTENTION:
                ListCjhNewsView listCjhAttentionView = new ListCjhNewsView(parent.getContext());
                listCjhAttentionView.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
                return new ListCjhNewsViewHolder(listCjhAttentionView);
            case BIG_PIC:

                View bigPicView = LayoutInflater.from(parent.getContext()).inflate(com.calnolor.cj_yun.R.layout.five_news_item_sytle_big_pic, parent, false);
                return new BigPicViewHolder(bigPicView);

            // RollingNewsHolder also receives the context, which it keeps for its click handlers.
            case ROLLING_NEWS:
                View rollingNewsView = LayoutInflater.from(parent.getContext()).inflate(com.calnolor.cj_yun.R.layout.five_news_item_rolling_news, parent, false);
                return new RollingNewsHolder(parent.getContext(), rollingNewsView);

            case SERVICE:
                PersonalView personalView = new PersonalView(parent.getContext());
                personalView.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
                return new ServiceHolder(personalView);

            case ONE_PHOTO:
                OnePhotoView onePhotoView = new OnePhotoView(parent.getContext());
                onePhotoView.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
                return new OnePhotoHolder(onePhotoView);

            case SLIDER_ONLY_PHOTO://轮播图
                ListSlideNewsView listSlideNewsView = new ListSlideNewsView(parent.getContext());
                listSlideNewsView.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
                return new SliderOnlyPhotoHolder(listSlideNewsView);
            // Plain and widescreen sliders build different view classes but share SliderHolder.
            case SLIDER://轮播图
                FiveSlideNewsView slideNewsView = new FiveSlideNewsView(parent.getContext());
                slideNewsView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new SliderHolder(slideNewsView);
            // Widescreen sliders use a WideScreenSlideNewsView wrapped in the same SliderHolder as
            // plain sliders.
            case SLIDER_WIDESCREEN:

                WideScreenSlideNewsView homeSlideNewsView = new WideScreenSlideNewsView(parent.getContext());
                homeSlideNewsView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new SliderHolder(homeSlideNewsView);
            case HOME_SLIDER://轮播图
                HomeSlideView fiveSlideNewsView = new HomeSlideView(parent.getContext());
                fiveSlideNewsView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new HomeSliderHolder(fiveSlideNewsView);
            case TOP:
                HomeTopView homeTopView = new HomeTopView(parent.getContext());
                homeTopView.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
                return new HomeTopHolder(homeTopView);
            case HOTS:
                HotsView hotsView = new HotsView(parent.getContext());
                hotsView.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
                return new HotsHolder(hotsView);
            case LIST_24_NEWS:   //24小时
                TwentyFourHotNewsView twentyFourNewsView = new TwentyFourHotNewsView(parent.getContext());
                twentyFourNewsView.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
                return new TwentyFourNewsHolder(twentyFourNewsView);

            case HORIZONTAL_SHORT_VIDEO:
                HorizontalShortModuleView horizontalShortModuleView = new HorizontalShortModuleView(parent.getContext());
                horizontalShortModuleView.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
                return new HorizontalShortModuleHolder(horizontalShortModuleView);
            // Big-news and special items share one view and holder; the holder picks a bind mode
            // from the appstyle.
            case HORIZONTAL_BIG_NEWSA:
            case HORIZONTAL_SPECIAL:
                HorizontalSpecialModuleView horizontalSpecialModuleView = new HorizontalSpecialModuleView(parent.getContext());
                horizontalSpecialModuleView.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
                return new HorizontalSpecialModuleHolder(horizontalSpecialModuleView);
            case DEPARTMENT:
                DepartmentModuleView departmentModuleView = new DepartmentModuleView(parent.getContext());
                departmentModuleView.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
                return new DepartmentHolder(departmentModuleView);
            case ICON_CHANNEL:
                IconChannelModuleView iconChannelModuleView = new IconChannelModuleView(parent.getContext());
                iconChannelModuleView.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
                return new IconChannelHolder(iconChannelModuleView);
            case FOUR_ICONS:
                FourIconsView fourIconsView = new FourIconsView(parent.getContext());
                fourIconsView.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
                return new FourIconsHolder(fourIconsView);
            case ONE_LINE_TWO:
                OneLineTwoView oneLineTwoView = new OneLineTwoView(parent.getContext());
                oneLineTwoView.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
                return new OneLineTwoHolder(oneLineTwoView);
            case ONE_LINE_THREE:
                OneLineThreeView oneLineThreeView = new OneLineThreeView(parent.getContext());
                oneLineThreeView.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
                return new OneLineThreeHolder(oneLineThreeView);
            case ONE_LINE_FOUR:
                OneLineFourView oneLineFourView = new OneLineFourView(parent.getContext());
                oneLineFourView.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
                return new OneLineFourHolder(oneLineFourView);
            case MODULE_HEADER:
                // The header class is chosen from CmsCloudApplication.ISGONGYI when the holder is
                // created. ModuleHeaderHolder therefore has to accept both view classes at bind
                // time.
                if (CmsCloudApplication.ISGONGYI) {
                    GongYiHeaderView gongyinewsHeaderView = new GongYiHeaderView(parent.getContext());
                    gongyinewsHeaderView.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
                    return new ModuleHeaderHolder(gongyinewsHeaderView);
                } else {
                    ModuleHeaderView moduleHeaderView = new ModuleHeaderView(parent.getContext());
                    moduleHeaderView.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
                    return new ModuleHeaderHolder(moduleHeaderView);
                }
            // The inflated trends layout gets new params with 7dp side and 2dp vertical margins,
            // replacing the ones inflate produced.
            case PUBLIC_TRENDS:
                View publicTrendsView = LayoutInflater.from(parent.getContext()).inflate(com.calnolor.cj_yun.R.layout.layout_public_trends, parent, false);
                RecyclerView.LayoutParams mLayoutParam = new RecyclerView.LayoutParams(-1, -2);
                mLayoutParam.setMargins(padding, vPadding, padding, vPadding);
                publicTrendsView.setLayoutParams(mLayoutParam);
                return new PublicTrendsHolder(publicTrendsView);
            case PUBLIC_ZERODIS:
                PublicZerodisView publicZerodisView = new PublicZerodisView(parent.getContext());
                publicZerodisView.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
                return new PublicZerodisHolder(publicZerodisView);
            case PUBLIC_ITEM_GROUP:
            case PUBLIC_TITLE:
                ModuleGroupView moduleGroupView = new ModuleGroupView(parent.getContext());
                RecyclerView.LayoutParams mmLayoutParam = new RecyclerView.LayoutParams(-1, -2);
                mmLayoutParam.setMargins(padding, vPadding, padding, vPadding);
                moduleGroupView.setLayoutParams(mmLayoutParam);
                return new ModuleGroupHolder(moduleGroupView);
            case PUBLIC_LIST:
                PublicListView publicListView = new PublicListView(parent.getContext());
                publicListView.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
                return new PublicListHolder(publicListView);
            case CIRCLE_TAG: //圆形标签
                CircleTagView circleTagView = new CircleTagView(parent.getContext());
                circleTagView.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
                return new CircleTagViewHolder(circleTagView);
            case PUBLIC_HOTS:
                PublicHotsView publicHotsView = new PublicHotsView(parent.getContext());
                RecyclerView.LayoutParams aLayoutParam = new RecyclerView.LayoutParams(-1, -2);
                aLayoutParam.setMargins(padding, vPadding, padding, vPadding);
                publicHotsView.setLayoutParams(aLayoutParam);
                return new PublicHotsHolder(publicHotsView);
            case PUBLIC_LEFT_RIGHT://左右滚动
                // No params are set here. The RecyclerView applies its layout manager's defaults
                // when it adds the view.
                PublicLeftRightView publicLeftRightView = new PublicLeftRightView(parent.getContext());
                return new PublicLeftRightHolder(publicLeftRightView);
            case PUBLIC_BLOOD_TRENDS:
                DonateDynamicView donateDynamicView = new DonateDynamicView(parent.getContext());
                RecyclerView.LayoutParams cLayoutParam = new RecyclerView.LayoutParams(-1, -2);
                cLayoutParam.setMargins(padding, vPadding, padding, vPadding);
                donateDynamicView.setLayoutParams(cLayoutParam);
                return new PublicBloodTrendsHolder(donateDynamicView);
            case PUBLIC_BLOOD:
                BloodNoticeView bloodNoticeView = new BloodNoticeView(parent.getContext());
                RecyclerView.LayoutParams dLayoutParam = new RecyclerView.LayoutParams(-1, -2);
                dLayoutParam.setMargins(padding, vPadding, padding, vPadding);
                bloodNoticeView.setLayoutParams(dLayoutParam);
                return new PublicBloodHolder(bloodNoticeView);
            case PUBLIC_PLANET:
                PublicPlanetView publicPlanetView = new PublicPlanetView(parent.getContext());
                // The planet view's width is MATCH_PARENT and its height equals the screen width.
                // On a 1080-pixel-wide screen the item is 1080 pixels tall.
                RecyclerView.LayoutParams eLayoutParam = new RecyclerView.LayoutParams(-1, -1);
                eLayoutParam.width = -1;
                eLayoutParam.height = ScreenUtils.getScreenWidth(parent.getContext());
                publicPlanetView.setLayoutParams(eLayoutParam);
                return new PublicPlanetHolder(publicPlanetView);
            case PUBLIC_STAR_GROUP:
                // Like the left-right view, the star group view is created without explicit layout
                // params.
                ListStarGroupView listStarGroupView = new ListStarGroupView(parent.getContext());
                return new PublicStarGroupHolder(listStarGroupView);
            case ONELINE_SEVERAL:
                OneLineSeveralView oneLineSeveralView = new OneLineSeveralView(parent.getContext());
                RecyclerView.LayoutParams fLayoutParam = new RecyclerView.LayoutParams(-1, -2);
                fLayoutParam.setMargins(padding, vPadding, padding, vPadding);
                oneLineSeveralView.setLayoutParams(fLayoutParam);
                return new PublicOrganizationHolder(oneLineSeveralView);
            case NEWS_DIVIDER:
                NewsDividerView newsDividerView = new NewsDividerView(parent.getContext());
                newsDividerView.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
                return new NewsDividerHolder(newsDividerView);
            case PUBLIC_MESSAGE:
                PublicMessageView publicMessageView = new PublicMessageView(parent.getContext());
                publicMessageView.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
                return new PublicMessageHolder(publicMessageView);
            case HOTS_RANKS:
                HotRanksView hotRanksView = new HotRanksView(parent.getContext());
                RecyclerView.LayoutParams gLayoutParam = new RecyclerView.LayoutParams(-1, -2);
                // Hot ranks get DIMEN_12DP horizontal margins and DIMEN_7DP vertical ones, the
                // reverse pairing of the public modules above.
                gLayoutParam.setMargins(RANKpadding, padding, RANKpadding, padding);
                hotRanksView.setLayoutParams(gLayoutParam);
                return new HotRanksHolder(hotRanksView);
            case LEADER_SHOW:
                LeaderShowView leaderShowView = new LeaderShowView(parent.getContext());
                leaderShowView.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
                return new LeaderShowHolder(leaderShowView);
            case FLOW_LISTVIEW:   //瀑布流
                WaterfallView waterfallView = new WaterfallView(parent.getContext());
                waterfallView.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
                return new WaterfallHolder(waterfallView);
            case PHOTOROLLING:
                PhotoRollingView photoRollingView = new PhotoRollingView(parent.getContext());
                photoRollingView.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
                return new PhotoRollingHolder(photoRollingView);
            case SLIDE_24_NEWS:
                Slide24NewsView slide24NewsView = new Slide24NewsView(parent.getContext());
                slide24NewsView.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
                return new Slide24NewsHolder(slide24NewsView);
            case THREE_PAGE:
                ThreePageView threePageView = new ThreePageView(parent.getContext());
                threePageView.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
                return new ThreePageHolder(threePageView);
            case ONE_PHOTO_SLIDE:
                OnePhotoSlideView onePhotoSlideView = new OnePhotoSlideView(parent.getContext());
                onePhotoSlideView.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
                return new OnePhotoSlideHolder(onePhotoSlideView);
            case MENUS:
                CjhMenusView mListCjhMenusView = new CjhMenusView(parent.getContext());
                mListCjhMenusView.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
                return new CjhMenusViewHolder(mListCjhMenusView);

            // Both sketch directions use PlayletHorizontalHolder; only the view class differs.
            case SKETCH_HORIZONTAL://左右
                PlayletHorizontalView playletHorizontalView = new PlayletHorizontalView(parent.getContext());
                playletHorizontalView.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
                return new PlayletHorizontalHolder(playletHorizontalView);

            case SKETCH_VERTICAL://上下
                PlayletVerticalView playletVerticalView = new PlayletVerticalView(parent.getContext());
                playletVerticalView.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
                return new PlayletHorizontalHolder(playletVerticalView);

            case WELFARE:
                WelfareModuleView welfareModuleView = new WelfareModuleView(parent.getContext());
                welfareModuleView.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
                return new WelfareModuleHolder(welfareModuleView);
        }

        // Values not handled above are first offered to NewsStyleHelper as custom report styles.
        if (NewsStyleHelper.isCustomStyle(viewType)) {
            return NewsStyleHelper.createReportHolder(parent, viewType);
        }
        // Everything else, including RIGHT_PIC, gets the right-picture layout. This matches
        // bindItem's default branch, which casts to RightPicViewHolder.
        View rightPicView = LayoutInflater.from(parent.getContext()).inflate(com.calnolor.cj_yun.R.layout.five_news_item_sytle_right_pic, parent, false);
        return new RightPicViewHolder(rightPicView);
    }

    /**
     * Holder for MENUS items. It binds only when its view is a CjhMenusView.
     */
    public static class CjhMenusViewHolder extends RecyclerViewWithHeaderFooter.ViewHolder {

        public CjhMenusViewHolder(View itemView) {
            super(itemView);
        }

        public void bindData(NewItem item) {
            View itemView = this.itemView;
            if (itemView instanceof CjhMenusView) {
                ((CjhMenusView) itemView).bindNewsItem(item);
            }
        }
    }

    /**
     * Holder for the public trends module: a header image, a source line and a three-column grid
     * of six statistics taken from the first content item's handdata.
     */
    public static class PublicTrendsHolder extends RecyclerViewWithHeaderFooter.ViewHolder {
        private TextView tv_source;
        private ImageView ivHeader;
        private ScrollViewGridView gridView;
        private SubContentScrollView subHead;

        public PublicTrendsHolder(View itemView) {
            super(itemView);
            gridView = itemView.findViewById(com.calnolor.cj_yun.R.id.grid_content);
            subHead = itemView.findViewById(com.calnolor.cj_yun.R.id.subContent);
            tv_source = itemView.findViewById(com.calnolor.cj_yun.R.id.tv_source);
            ivHeader = itemView.findViewById(com.calnolor.cj_yun.R.id.iv_header);
        }

        /**
         * Builds a new adapter on every bind and gives it a one-item list holding the outer item.
         * The adapter reads the statistics back from that item's first content.
         */
        public void bindData(NewItem item) {
            // A null or empty content list returns early and leaves the views as they were.
            List<NewItem> list = item.getContents();
            if (list == null || list.size() == 0)
                return;
            // Without handdata on the first content nothing is updated, and the grid keeps any
            // earlier adapter.
            if (list.get(0).getHanddata() != null) {
                // The header height is a tenth of the screen width. A 1080-pixel-wide screen gives
                // 108 pixels.
                ivHeader.getLayoutParams().height = ScreenUtils.getScreenWidth(itemView.getContext()) / 10;
                tv_source.setText(list.get(0).getHanddata().getSource());
                // The adapter receives a one-element list containing the outer item, not its
                // contents.
                ArrayList<NewItem> mList = new ArrayList<>();
                mList.add(item);
                PublicTrendsAdapter adapter = new PublicTrendsAdapter();
                adapter.setList(itemView.getContext(), mList);
                // Three columns and six adapter cells give two rows.
                gridView.setNumColumns(3);
                gridView.setAdapter(adapter);
            }

        }

        /**
         * Grid adapter with a fixed count of six. Each position shows one handdata statistic with
         * its own label and color.
         */
        class PublicTrendsAdapter extends BaseListAdapter<NewItem> {
            /**
             * Pixel text size found for position 0 and then applied to the numbers in every cell.
             */
            private float firstTextSize;
            /**
             * Statistics source, set in setList from the first content of the first list item.
             */
            private NewItem.HandData handdata;

            @Override
            public void setList(Context context, List<NewItem> list) {
                super.setList(context, list);
                // This relies on super.setList having stored the list in mList and on that first
                // item having at least one content. PublicTrendsHolder.bindData checks both before
                // calling.
                handdata = mList.get(0).getContents().get(0).getHanddata();
            }

            @Override
            protected View getExView(int i, View view, ViewGroup viewGroup) {
                // Standard convert-view reuse: a new cell inflates item_public_trends and stores
                // its holder as the view's tag, and a reused cell reads the holder back.
                ViewHolder holder;
                if (view == null) {
                    view = LayoutInflater.from(viewGroup.getContext())
                            .inflate(com.calnolor.cj_yun.R.layout.item_public_trends, viewGroup, false);
                    holder = new ViewHolder(view);
                    view.setTag(holder);
                } else {
                    holder = (ViewHolder) view.getTag();
                }

                // Each cell gets fresh params with a height of nine-fiftieths of the screen width.
                // A 1080-pixel screen gives 9720 / 50 = 194 pixels with integer division.
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.height = (ScreenUtils.getScreenWidth(viewGroup.getContext()) * 9 / 50);
                view.setLayoutParams(lp);

                // Positions 0 to 5 show, in order: donate amount, donate person, need-help person,
                // project number, fund number and need-help number, each with its key as the
                // label. Only position 0 runs the text-fitting step.
                switch (i) {
                    case 0:
                        holder.tv_item_num.setText(handdata.getDonateamount());
                        holder.tv_item_num.setTextColor(mContext.getResources()
                                .getColor(com.calnolor.cj_yun.R.color.color_f15863));
                        computeFirstTextSize(handdata.getDonateamount(), holder.tv_item_num);
                        holder.tv_item_name.setText(handdata.getDonateamountkey());
                        break;
                    case 1:
                        holder.tv_item_num.setText(handdata.getDonateperson());
                        holder.tv_item_num.setTextColor(mContext.getResources()
                                .getColor(com.calnolor.cj_yun.R.color.color_5dc7b5));
                        holder.tv_item_name.setText(handdata.getDonatepersonkey());
                        break;
                    case 2:
                        holder.tv_item_num.setText(handdata.getNeedhelpperson());
                        holder.tv_item_num.setTextColor(mContext.getResources()
                                .getColor(com.calnolor.cj_yun.R.color.color_5cc5dc));
                        holder.tv_item_name.setText(handdata.getNeedhelppersonkey());
                        break;
                    case 3:
                        holder.tv_item_num.setText(handdata.getProjectnumber());
                        holder.tv_item_num.setTextColor(mContext.getResources()
                                .getColor(com.calnolor.cj_yun.R.color.color_5481ee));
                        holder.tv_item_name.setText(handdata.getProjectnumberkey());
                        break;
                    case 4:
                        holder.tv_item_num.setText(handdata.getFundnumber());
                        holder.tv_item_num.setTextColor(mContext.getResources()
                                .getColor(com.calnolor.cj_yun.R.color.color_d37239));
                        holder.tv_item_name.setText(handdata.getFundnumberkey());
                        break;
                    case 5:
                        holder.tv_item_num.setText(handdata.getNeedhelpnumber());
                        holder.tv_item_num.setTextColor(mContext.getResources()
                                .getColor(com.calnolor.cj_yun.R.color.color_9b4abb));
                        holder.tv_item_name.setText(handdata.getNeedhelpnumberkey());
                        break;
                }
                // Every number uses the FontUtils typeface and the size found for position 0, so
                // all six values share the size that fits the first one.
                holder.tv_item_num.setTypeface(FontUtils.getTypeface(mContext));
                holder.tv_item_num.setTextSize(TypedValue.COMPLEX_UNIT_PX, firstTextSize);
                return view;
            }

            /**
             * Fixed at six regardless of the list, matching the six positions in getExView.
             */
            @Override
            public int getCount() {
                return 6;
            }


            /**
             * Caches the number and label views of one grid cell. It is stored as the cell's tag.
             */
            class ViewHolder {
                private View itemView;
                private TextView tv_item_num;
                private TextView tv_item_name;

                public ViewHolder(View itemView) {
                    this.itemView = itemView;
                    tv_item_name = itemView.findViewById(com.calnolor.cj_yun.R.id.tv_item_name);
                    tv_item_num = itemView.findViewById(com.calnolor.cj_yun.R.id.tv_item_num);
                }
            }

            // 逐步缩小字号，直到文字宽度不超过一列的宽度
            private void computeFirstTextSize(String firstText, TextView tv_item_num1) {
                // Starts from the view's current size and measures the text in the view's own
                // paint.
                float textSize = tv_item_num1.getTextSize();
                float textWidth = tv_item_num1.getPaint().measureText(firstText);
                // The limit is one third of the screen width less DIMEN_20DP. For example, 1080
                // pixels with 60-pixel padding gives (1080 − 60) / 3 = 340 pixels per column.
                if (Math.abs(textWidth) > (ScreenUtils.getScreenWidth(mContext) - mContext.getResources().getDimensionPixelSize(R.dimen.DIMEN_20DP)) / 3) {
                    // Too wide: shrink by 4 pixels and measure again. setTextSize changes the
                    // paint, so the next measureText sees the smaller size.
                    tv_item_num1.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize - 4);
                    computeFirstTextSize(firstText, tv_item_num1);
                } else {
                    // Once the text fits, that size is kept for every cell.
                    firstTextSize = textSize;
                }
            }
        }
    }

    /**
     * Holder for group and title items. The view gets the parent list along with the item.
     */
    public static class ModuleGroupHolder extends RecyclerViewWithHeaderFooter.ViewHolder {
        public ModuleGroupHolder(View itemView) {
            super(itemView);
        }

        public void bindData(NewItem item, RecyclerViewWithHeaderFooter parent) {
            View itemView = this.itemView;
            if (itemView instanceof ModuleGroupView) {
                ((ModuleGroupView) itemView).bindData(item, parent);
            }
        }
    }

    /**
     * Holder for public message items. It binds only when its view is a PublicMessageView.
     */
    public static class PublicMessageHolder extends RecyclerViewWithHeaderFooter.ViewHolder {
        public PublicMessageHolder(View itemView) {
            super(itemView);
        }

        public void bindData(NewItem item) {
            View itemView = this.itemView;
            if (itemView instanceof PublicMessageView) {
                ((PublicMessageView) itemView).setData(item);
            }
        }
    }


    /**
     * Casts without an instanceof check, so it relies on getViewHolder pairing it with a
     * CircleTagView.
     */
    public static class CircleTagViewHolder extends RecyclerViewWithHeaderFooter.ViewHolder {
        public CircleTagViewHolder(View itemView) {
            super(itemView);
        }

        public void bindData(NewItem item) {
            ((CircleTagView) itemView).bindData(item);
        }
    }

    /**
     * Casts directly, so its view must be the LeaderShowView getViewHolder builds for LEADER_SHOW.
     */
    public static class LeaderShowHolder extends RecyclerViewWithHeaderFooter.ViewHolder {
        public LeaderShowHolder(View itemView) {
            super(itemView);
        }

        public void bindData(NewItem item) {
            ((LeaderShowView) itemView).bindData(item);
        }
    }


    /**
     * Waterfall holder. It casts directly to WaterfallView, relying on the FLOW_LISTVIEW case in
     * getViewHolder.
     */
    public static class WaterfallHolder extends RecyclerViewWithHeaderFooter.ViewHolder {
        public WaterfallHolder(View itemView) {
            super(itemView);
        }

        public void bindData(NewItem item) {
            ((WaterfallView) itemView).bindData(item);
        }
    }

    /**
     * Photo-rolling holder. It passes the item to showItems only when the view is a
     * PhotoRollingView.
     */
    public static class PhotoRollingHolder extends RecyclerViewWithHeaderFooter.ViewHolder {
        public PhotoRollingHolder(View itemView) {
            super(itemView);
        }

        public void bindData(NewItem item) {
            View itemView = this.itemView;
            if (itemView instanceof PhotoRollingView) {
                ((PhotoRollingView) itemView).showItems(item);
            }
        }
    }

    /**
     * Star-group holder. Its view is created without explicit layout params in getViewHolder.
     */
    public static class PublicStarGroupHolder extends RecyclerViewWithHeaderFooter.ViewHolder {
        public PublicStarGroupHolder(View itemView) {
            super(itemView);
        }

        public void bindData(NewItem item) {
            View itemView = this.itemView;
            if (itemView instanceof ListStarGroupView) {
                ((ListStarGroupView) itemView).bindData(item);
            }

        }
    }

    /**
     * Planet holder. Its view's height was fixed to the screen width at creation.
     */
    public static class PublicPlanetHolder extends RecyclerViewWithHeaderFooter.ViewHolder {
        public PublicPlanetHolder(View itemView) {
            super(itemView);
        }

        public void bindData(NewItem item) {
            View itemView = this.itemView;
            if (itemView instanceof PublicPlanetView) {
                ((PublicPlanetView) itemView).setData(item);
            }
        }

    }

    /**
     * Holder for ONELINE_SEVERAL items, wrapping the OneLineSeveralView built in getViewHolder.
     */
    public static class PublicOrganizationHolder extends RecyclerViewWithHeaderFooter.ViewHolder {
        public PublicOrganizationHolder(View itemView) {
            super(itemView);
        }

        public void bindData(NewItem item) {
            View itemView = this.itemView;
            if (itemView instanceof OneLineSeveralView) {
                ((OneLineSeveralView) itemView).setData(item);
            }
        }

    }


    /**
     * Left-right scrolling module holder. It sets data only when its view is a
     * PublicLeftRightView.
     */
    public static class PublicLeftRightHolder extends RecyclerViewWithHeaderFooter.ViewHolder {
        public PublicLeftRightHolder(View itemView) {
            super(itemView);
        }

        public void bindData(NewItem item) {
            View itemView = this.itemView;
            if (itemView instanceof PublicLeftRightView) {
                ((PublicLeftRightView) itemView).setData(item);
            }

        }


    }

    /**
     * Holder for PUBLIC_BLOOD_TRENDS items, backed by a DonateDynamicView.
     */
    public static class PublicBloodTrendsHolder extends RecyclerViewWithHeaderFooter.ViewHolder {

        public PublicBloodTrendsHolder(View itemView) {
            super(itemView);
        }

        public void bindData(NewItem item) {
            View itemView = this.itemView;
            if (itemView instanceof DonateDynamicView) {
                ((DonateDynamicView) itemView).setData(item);
            }
        }
    }


    /**
     * Divider holder with no bind method. bindItem's NEWS_DIVIDER case does nothing.
     */
    public static class NewsDividerHolder extends RecyclerViewWithHeaderFooter.ViewHolder {
        public NewsDividerHolder(View itemView) {
            super(itemView);
        }
    }


    /**
     * Casts directly to Slide24NewsView, the view getViewHolder builds for SLIDE_24_NEWS.
     */
    public static class Slide24NewsHolder extends RecyclerViewWithHeaderFooter.ViewHolder {
        public Slide24NewsHolder(View itemView) {
            super(itemView);
        }

        public void bindData(NewItem item) {
            ((Slide24NewsView) itemView).bindData(item);
        }
    }

    /**
     * Casts directly to ThreePageView, relying on the THREE_PAGE case in getViewHolder.
     */
    public static class ThreePageHolder extends RecyclerViewWithHeaderFooter.ViewHolder {
        public ThreePageHolder(View itemView) {
            super(itemView);
        }

        public void bindData(NewItem item) {
            ((ThreePageView) itemView).bindData(item);
        }
    }

    /**
     * Casts directly to OnePhotoSlideView for ONE_PHOTO_SLIDE items.
     */
    public static class OnePhotoSlideHolder extends RecyclerViewWithHeaderFooter.ViewHolder {
        public OnePhotoSlideHolder(View itemView) {
            super(itemView);
        }

        public void bindData(NewItem item) {
            ((OnePhotoSlideView) itemView).bindData(item);
        }
    }

    /**
     * Department holder. It hands the item to bindItem only when its view is a
     * DepartmentModuleView.
     */
    public static class DepartmentHolder extends RecyclerViewWithHeaderFooter.ViewHolder {

        public DepartmentHolder(View itemView) {
            super(itemView);
        }

        public void bindData(NewItem item) {
            View itemView = this.itemView;
            if (itemView instanceof DepartmentModuleView) {
                ((DepartmentModuleView) itemView).bindItem(item);
            }
        }
    }

    /**
     * Four-per-row holder. It sets header visibility from the item before binding the content, in
     * that order.
     */
    public static class OneLineFourHolder extends RecyclerViewWithHeaderFooter.ViewHolder {

        public OneLineFourHolder(View itemView) {
            super(itemView);
        }

        public void bindData(NewItem item) {
            View itemView = this.itemView;
            if (itemView instanceof OneLineFourView) {
                ((OneLineFourView) itemView).setIsHeaderShow(item);
                ((OneLineFourView) this.itemView).bindData(item);
            }
        }
    }


    /**
     * Three-per-row holder. Like the two- and four-per-row holders, it applies setIsHeaderShow
     * before bindData.
     */
    public static class OneLineThreeHolder extends RecyclerViewWithHeaderFooter.ViewHolder {

        public OneLineThreeHolder(View itemView) {
            super(itemView);
        }

        public void bindData(NewItem item) {
            View itemView = this.itemView;
            if (itemView instanceof OneLineThreeView) {
                ((OneLineThreeView) itemView).setIsHeaderShow(item);
                ((OneLineThreeView) this.itemView).bindData(item);
            }
        }
    }

    /**
     * Two-per-row holder. Header visibility is set from the item, then the row is bound.
     */
    public static class OneLineTwoHolder extends RecyclerViewWithHeaderFooter.ViewHolder {

        public OneLineTwoHolder(View itemView) {
            super(itemView);
        }

        public void bindData(NewItem item) {
            View itemView = this.itemView;
            if (itemView instanceof OneLineTwoView) {
                ((OneLineTwoView) itemView).setIsHeaderShow(item);
                ((OneLineTwoView) this.itemView).bindData(item);
            }
        }
    }

    /**
     * Four-icon holder. It binds only when its view is a FourIconsView.
     */
    public static class FourIconsHolder extends RecyclerViewWithHeaderFooter.ViewHolder {

        public FourIconsHolder(View itemView) {
            super(itemView);
        }

        public void bindData(NewItem item) {
            View itemView = this.itemView;
            if (itemView instanceof FourIconsView) {
                ((FourIconsView) itemView).bindItem(item);
            }
        }
    }

    /**
     * Holder for custom icon channels, backed by an IconChannelModuleView.
     */
    public static class IconChannelHolder extends RecyclerViewWithHeaderFooter.ViewHolder {

        public IconChannelHolder(View itemView) {
            super(itemView);
        }

        public void bindData(NewItem item) {
            View itemView = this.itemView;
            if (itemView instanceof IconChannelModuleView) {
                ((IconChannelModuleView) itemView).bindData(item);
            }
        }
    }

    /**
     * Holder for PUBLIC_ZERODIS items, bound only when its view is a PublicZerodisView.
     */
    public static class PublicZerodisHolder extends RecyclerViewWithHeaderFooter.ViewHolder {
        public PublicZerodisHolder(View itemView) {
            super(itemView);
        }

        public void bindData(NewItem item) {
            View itemView = this.itemView;
            if (itemView instanceof PublicZerodisView) {
                ((PublicZerodisView) itemView).bindData(item);
            }

        }

    }

    /**
     * Public list holder. It forwards the item to PublicListView.setData.
     */
    public static class PublicListHolder extends RecyclerViewWithHeaderFooter.ViewHolder {
        public PublicListHolder(View itemView) {
            super(itemView);
        }

        public void bindData(NewItem item) {
            View itemView = this.itemView;
            if (itemView instanceof PublicListView) {
                ((PublicListView) itemView).setData(item);
            }

        }


    }

    /**
     * Casts directly to HotRanksView, the view built for slidertype-1 "hots" items.
     */
    public static class HotRanksHolder extends RecyclerViewWithHeaderFooter.ViewHolder {
        public HotRanksHolder(View itemView) {
            super(itemView);
        }

        public void bindData(NewItem item) {
            ((HotRanksView) itemView).bindData(item);
        }
    }

    /**
     * Public hots holder. Its view was created with 7dp side and 2dp vertical margins.
     */
    public static class PublicHotsHolder extends RecyclerViewWithHeaderFooter.ViewHolder {

        public PublicHotsHolder(View itemView) {
            super(itemView);
        }

        public void bindData(NewItem item) {
            View itemView = this.itemView;
            if (itemView instanceof PublicHotsView) {
                ((PublicHotsView) itemView).setData(item);
            }
        }
    }

    /**
     * Holder for ONE_PHOTO items.
     */
    public static class OnePhotoHolder extends RecyclerViewWithHeaderFooter.ViewHolder {

        /**
         * The constructor is private. As a nested class it can still be created anywhere inside
         * FiveNewsItemUtils, getViewHolder included, but not by outside code.
         */
        private OnePhotoHolder(View itemView) {
            super(itemView);
        }

        public void bindData(NewItem item) {
            View itemView = this.itemView;
            if (itemView instanceof OnePhotoView) {
                ((OnePhotoView) itemView).bindData(item);
            }
        }
    }

    /**
     * Service holder. It binds only when its view is a PersonalView.
     */
    public static class ServiceHolder extends RecyclerViewWithHeaderFooter.ViewHolder {

        public ServiceHolder(View itemView) {
            super(itemView);
        }

        public void bindData(NewItem item) {
            View itemView = this.itemView;
            if (itemView instanceof PersonalView) {
                ((PersonalView) itemView).bindData(item);
            }
        }
    }

    /**
     * Holder for picture-only sliders, backed by a ListSlideNewsView.
     */
    public static class SliderOnlyPhotoHolder extends RecyclerViewWithHeaderFooter.ViewHolder {


        public SliderOnlyPhotoHolder(View itemView) {
            super(itemView);
        }

        public void bindData(NewItem item) {
            View itemView = this.itemView;
            if (itemView instanceof ListSlideNewsView) {
                ((ListSlideNewsView) itemView).bindNewItem(item);
                // The click listener is set only when the item's listener implements
                // SlideClickListener. Otherwise this bind makes no listener call.
                if (item.listener instanceof SlideClickListener) {
                    ((ListSlideNewsView) this.itemView).setOnSlideClickListenerV2((SlideClickListener) item.listener);
                }
            }
        }
    }

    /**
     * Serves SLIDER and SLIDER_WIDESCREEN. It binds only when the view is a FiveSlideNewsView,
     * setting header visibility first and then binding the item's slider object.
     */
    public static class SliderHolder extends RecyclerViewWithHeaderFooter.ViewHolder {


        public SliderHolder(View itemView) {
            super(itemView);
        }

        public void bindData(NewItem item) {
            View itemView = this.itemView;
            if (itemView instanceof FiveSlideNewsView) {

                ((FiveSlideNewsView) itemView).setIsHeaderShow(item);
                ((FiveSlideNewsView) this.itemView).bindSlider(item.getSlider());
                // Same rule as the picture-only slider: the listener is applied only if it
                // implements SlideClickListener.
                if (item.listener instanceof SlideClickListener) {
                    ((FiveSlideNewsView) this.itemView).setOnSlideClickListenerV2((SlideClickListener) item.listener);
                }
            }
        }
    }

    /**
     * Home slider holder. Unlike SliderHolder it has no header-visibility step and binds the
     * slider object directly.
     */
    public static class HomeSliderHolder extends RecyclerViewWithHeaderFooter.ViewHolder {


        public HomeSliderHolder(View itemView) {
            super(itemView);
        }

        public void bindData(NewItem item) {
            View itemView = this.itemView;
            if (itemView instanceof HomeSlideView) {

                ((HomeSlideView) this.itemView).bindSlider(item.getSlider());
                // The listener is applied only when it implements SlideClickListener.
                if (item.listener instanceof SlideClickListener) {
                    ((HomeSlideView) this.itemView).setOnSlideClickListenerV2((SlideClickListener) item.listener);
                }
            }
        }
    }

    /**
     * Casts directly to TwentyFourHotNewsView for LIST_24_NEWS items.
     */
    public static class TwentyFourNewsHolder extends RecyclerViewWithHeaderFooter.ViewHolder {

        public TwentyFourNewsHolder(View itemView) {
            super(itemView);
        }

        public void bindData(NewItem item) {
            ((TwentyFourHotNewsView) itemView).bindData(item);
        }
    }

    /**
     * Holder for the rolling news ticker. It switches between a plain rolling list and a 24-hour
     * list based on the item's slidertype.
     */
    public static class RollingNewsHolder extends RecyclerViewWithHeaderFooter.ViewHolder {
        /**
         * Scrolling ticker that receives the item's lists and reports taps through its item
         * listener.
         */
        private AutoRollView auto_rolling;
        private ImageView twenty_four_hour;
        private TextView moreView;
        /**
         * Context kept from creation and used by the click handlers to open pages.
         */
        private Context context;

        public RollingNewsHolder(Context context, View itemView) {

            super(itemView);
            this.context = context;
            auto_rolling = itemView.findViewById(com.calnolor.cj_yun.R.id.auto_rolling);
            View ll = itemView.findViewById(com.calnolor.cj_yun.R.id.ll);
            int mRoundRadius = context.getResources().getDimensionPixelSize(R.dimen.DIMEN_5DP);
            int mSolidColor = context.getResources().getColor(com.calnolor.cj_yun.R.color.color_7fc9c9c9);
            int gap = context.getResources().getDimensionPixelSize(R.dimen.DIMEN_2DP);
            // Rounded background for the ll container, built from DIMEN_5DP radius, the
            // color_7fc9c9c9 fill, a DIMEN_2DP gap array and the corner flags as given.
            RoundRectDrawable drawable = new RoundRectDrawable(mRoundRadius, mSolidColor, 0, 0, -1,
                    new float[]{0, 0, 0, 0, gap, gap, gap, gap},
                    new boolean[]{true, false, true, true});
            ll.setBackground(drawable);
            RelativeLayout ll_row = itemView.findViewById(com.calnolor.cj_yun.R.id.ll_row);
            twenty_four_hour = itemView.findViewById(com.calnolor.cj_yun.R.id.twenty_four_hour);
            moreView = itemView.findViewById(com.calnolor.cj_yun.R.id.moreView);


            // The row container is disabled and made not clickable once, at creation.
            ll_row.setEnabled(false);
            ll_row.setClickable(false);
        }

        /**
         * Binds the ticker by slidertype, sets its item-tap handler, then sets the more link's
         * visibility and the icon.
         */
        public void bindData(NewItem item) {

            // Slidertype 1 shows plain rolling news, and the more link opens the module's more
            // page.
            if (item.getSlidertype() == 1) {
                auto_rolling.bindRollingNews(item.getLists(), item.getQtime());

                moreView.setOnClickListener(view ->

                {
                    ModuleHeaderView.openMore(context, item);
                });
            } else {

                // Every other slidertype marks the item as a 24-hour item, writing into the item
                // itself, and binds it with its shownum. Tapping the 24-hour icon opens the more
                // page.
                item.setIs24Hour(true);
                auto_rolling.bindTwentyFourHourNews(item.getLists(), item.getShownum(), item.getQtime());
                twenty_four_hour.setOnClickListener(view ->

                {
                    ModuleHeaderView.openMore(context, item);
                });
            }

            // A negative position from the ticker opens the more page. A position of zero or more
            // opens news detail at that index in the item's lists.
            auto_rolling.setOnItemClickListener(position -> {
                if (position < 0) {
                    ModuleHeaderView.openMore(context, item);
                } else {
                    ActivityUtils.startNewsDetailActivity(context, position, item.getLists());

                }
            });

            // The more link is shown by default, then hidden when direct_style is "off" or
            // slidertype is 2. Slidertype 0 with direct_style "on" keeps it visible.
            moreView.setVisibility(View.VISIBLE);
            String direct_style = item.getDirect_style();
            if ((!TextUtils.isEmpty(direct_style) && direct_style.equals("off")) || item.getSlidertype() == 2)
                moreView.setVisibility(View.GONE);

            ((ImageView) itemView.findViewById(com.calnolor.cj_yun.R.id.twenty_four_hour)).setImageDrawable(ChangjiangThemeUtils.isChangjiangTheme() ? itemView.getResources().
                    getDrawable(com.calnolor.cj_yun.R.drawable.twenty_four_hour_black) : itemView.getResources().
                    getDrawable(com.calnolor.cj_yun.R.drawable.twenty_four_hour));
            // After the theme drawable is set, the item's icon is loaded into the same view with
            // its icon color. The options are built with the default twenty_four_hour drawable.
            ImageDisplayUtils.displayImage(item.getIcon(), twenty_four_hour, item.getIconcolor(), ImageOptionsUtils.getOptions(com.calnolor.cj_yun.R.drawable.twenty_four_hour));

        }
    }

    /**
     * Holder for the horizontal short-video module. Vertical scrolling of the parent list is
     * forwarded to it through a listener.
     */
    public static class HorizontalShortModuleHolder extends RecyclerViewWithHeaderFooter.ViewHolder {
        /**
         * Listener last added to the parent list by this holder. It is kept so the next bind can
         * remove it first.
         */
        private RecyclerView.OnScrollListener scrollListener;

        public HorizontalShortModuleHolder(View itemView) {
            super(itemView);
        }

        /**
         * Hides the item's top part, binds the view, then swaps this holder's scroll listener on
         * the given list.
         */
        public void bindData(final RecyclerViewWithHeaderFooter rv, final NewItem item) {
            if (itemView instanceof HorizontalShortModuleView) {
                // The flag is written into the item before the view reads it during bind.
                item.setTopVisible(false);
                ((HorizontalShortModuleView) itemView).bindData(item);
                // Removing the old listener first keeps exactly one listener per holder, however
                // often it is rebound.
                if (scrollListener != null) {
                    rv.removeOnScrollListener(scrollListener);
                }
                // Created fresh each bind. It captures this holder's itemView and forwards only
                // the vertical offset.
                scrollListener = new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);

                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        // The next line forwards dy times 3/2 with integer division. For example,
                        // dy 10 becomes 15, dy 3 becomes 4, and dy -3 becomes -4.
                        super.onScrolled(recyclerView, dx, dy);
                        ((HorizontalShortModuleView) itemView).onParentScrolled(dy * 3 / 2, 0);

                    }
                };
                rv.addOnScrollListener(scrollListener);

            }
        }
    }

    /**
     * Holder for the "news" and "bignews" horizontal modules. The bind mode is chosen from the
     * appstyle, and parent scrolling is forwarded as in HorizontalShortModuleHolder.
     */
    public static class HorizontalSpecialModuleHolder extends RecyclerViewWithHeaderFooter.ViewHolder {


        private RecyclerView.OnScrollListener scrollListener;

        public HorizontalSpecialModuleHolder(View itemView) {
            super(itemView);
        }

        /**
         * Appstyle is not null here, because getNewsItemStyle returns these two types only from
         * inside its appstyle switch.
         */
        public void bindData(final RecyclerViewWithHeaderFooter rv, final NewItem item) {

            if (itemView instanceof HorizontalSpecialModuleView) {
                final HorizontalSpecialModuleView specialModuleView = ((HorizontalSpecialModuleView) itemView);
                item.setTopVisible(false);
                // "bignews" binds in mode 1. "news" binds in mode 2 when slidertype is 1,
                // otherwise in mode 0. Any other appstyle skips binding.
                if (item.getAppstyle().equals(STYLE_BIG_NEWS)) {
                    specialModuleView.bindData(item, 1);
                } else if (item.getAppstyle().equals(STYLE_HORIZONTAL_SPECIAL)) {
                    if (item.getSlidertype() == 1) {
                        specialModuleView.bindData(item, 2);
                    } else {
                        specialModuleView.bindData(item, 0);
                    }
                }

                // The previous listener is removed so a recycled holder does not add a second one.
                if (scrollListener != null) {
                    rv.removeOnScrollListener(scrollListener);
                }
                scrollListener =
                        new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                super.onScrollStateChanged(recyclerView, newState);

                            }

                            @Override
                            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                super.onScrolled(recyclerView, dx, dy);
                                // Same 3/2 scaling of dy as the short-video holder, applied to the
                                // captured view.
                                specialModuleView.onParentScrolled(dy * 3 / 2, 0);

                            }
                        };
                rv.addOnScrollListener(scrollListener);

            }
        }
    }

    public static class ModuleHeaderHolder extends RecyclerViewWithHeaderFooter.ViewHolder {
        public ModuleHeaderHolder(View itemView) {
            super(itemView);
        }

        public void bindData(NewItem item) {
            View itemView = this.itemView;
            // Handles the two header classes getViewHolder may create, depending on ISGONGYI.
            if (itemView instanceof ModuleHeaderView) {
                ((ModuleHeaderView) itemView).bindData(item);
            } else if (itemView instanceof GongYiHeaderView) {
                ((GongYiHeaderView) itemView).bindData(item);
            }
        }
    }

    /**
     * Holder for platform-attention items, appid 309, backed by ListCjhNewsView.
     */
    public static class ListCjhNewsViewHolder extends RecyclerViewWithHeaderFooter.ViewHolder {
        public ListCjhNewsViewHolder(View itemView) {
            super(itemView);
        }

        public void bindData(NewItem item) {
            View itemView = this.itemView;
            if (itemView instanceof ListCjhNewsView) {
                ((ListCjhNewsView) itemView).bindItem(item);
            }
        }
    }

    /**
     * Holder for tag-style HOTS items. Ranked items use HotRanksHolder instead.
     */
    public static class HotsHolder extends RecyclerViewWithHeaderFooter.ViewHolder {
        public HotsHolder(View itemView) {
            super(itemView);
        }

        public void bindData(NewItem item) {
            View itemView = this.itemView;
            if (itemView instanceof HotsView) {
                ((HotsView) itemView).bindItem(item);
            }
        }
    }

    /**
     * Holder for NEWS_LIST items. For on-top items it receives the slidertype that
     * getNewsItemStyle wrote.
     */
    public static class NewsListHolder extends RecyclerViewWithHeaderFooter.ViewHolder {
        public NewsListHolder(View itemView) {
            super(itemView);

        }

        public void bindData(NewItem item) {
            View itemView = this.itemView;
            if (itemView instanceof CjyNewsListView) {
                ((CjyNewsListView) itemView).bindNewsItems(item);
            }
        }
    }

    /**
     * Holder for TOP items. It binds only when its view is a HomeTopView.
     */
    public static class HomeTopHolder extends RecyclerViewWithHeaderFooter.ViewHolder {

        public HomeTopHolder(View itemView) {
            super(itemView);
        }

        public void bindData(NewItem item) {
            View itemView = this.itemView;
            if (itemView instanceof HomeTopView) {
                ((HomeTopView) itemView).bindItem(item);
            }
        }
    }

    /**
     * Answers from the style getNewsItemStyle computes, so it can also rewrite slidertype on
     * on-top items.
     */
    public static boolean isEnable(NewItem entity) {

        // Listed types return false. Every other type returns true, including GALLERY, BIG_PIC,
        // RIGHT_PIC, TOP, the slider types, MENUS, DEPARTMENT, ICON_CHANNEL, LIST_24_NEWS,
        // PUBLIC_LIST and custom report styles.
        switch (getNewsItemStyle(entity)) {
            case PLATFORM_ATTENTION:
            case NEWS_LIST:
            case ROLLING_NEWS:
            case HORIZONTAL_BIG_NEWSA:
            case MODULE_HEADER:
            case SERVICE:
            case HORIZONTAL_SPECIAL:
            case HORIZONTAL_SHORT_VIDEO:
            case ONE_LINE_TWO:
            case ONE_LINE_THREE:
            case ONE_LINE_FOUR:
            case FOUR_ICONS:
            case HOTS:
            case PUBLIC_ZERODIS:
            case PUBLIC_PLANET:
            case PUBLIC_TRENDS:
            case PUBLIC_HOTS:
            case PUBLIC_LEFT_RIGHT:
            case PUBLIC_BLOOD_TRENDS:
            case PUBLIC_BLOOD:
            case PUBLIC_STAR_GROUP:
            case ONELINE_SEVERAL:
            case CIRCLE_TAG:
            case THREE_PAGE:
            case PHOTOROLLING:
            case SLIDE_24_NEWS:
            case PUBLIC_MESSAGE:
            case NEWS_DIVIDER:
            case ONE_PHOTO_SLIDE:
            case LEADER_SHOW:
            case HOTS_RANKS:
            case FLOW_LISTVIEW:
            case PUBLIC_TITLE:
            case SKETCH_HORIZONTAL:
            case SKETCH_VERTICAL:
            case PUBLIC_ITEM_GROUP:
            case WELFARE:
                return false;
            // A new view type returns true unless it is added to the list above.
            default:
                return true;
        }
    }

    /**
     * Holder for PUBLIC_BLOOD items, backed by a BloodNoticeView with 7dp side margins.
     */
    public static class PublicBloodHolder extends RecyclerViewWithHeaderFooter.ViewHolder {

        public PublicBloodHolder(View itemView) {
            super(itemView);
        }

        public void bindData(NewItem item) {
            View itemView = this.itemView;
            if (itemView instanceof BloodNoticeView) {
                ((BloodNoticeView) itemView).setData(item);
            }

        }
    }

    /**
     * Casts directly to WelfareModuleView, the view getViewHolder builds for WELFARE.
     */
    public static class WelfareModuleHolder extends RecyclerViewWithHeaderFooter.ViewHolder {

        public WelfareModuleHolder(View itemView) {
            super(itemView);
        }

        public void bindData(NewItem item) {
            ((WelfareModuleView) itemView).bindData(item);
        }
    }

}
