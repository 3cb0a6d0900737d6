/*
 * Models one news list entry as a mutable bean: private fields with plain getters and setters, a
 * few public fields set directly, and nested static classes for structured sub-data. An entry can
 * hold child entries through its NewItem lists (contents, fourIcons, items, lists) and through its
 * departments, so one object may be the root of a tree of entries. Identity rests only on the app
 * id and the content id, which equals and hashCode both read, so hash-based collections treat two
 * copies of the same content as one. clone copies the fields one level deep, and the transient
 * listener is left out when an item is serialized.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * One item of a news list: an article, video, link or module, by its content id and app id.
 */
public class NewItem implements Serializable, Cloneable {
    /**
     * Half of the item's identity together with appid; equals compares it with Objects.equals, so
     * two items with a null content id and the same app id count as equal.
     */
    private String contentid;
    /**
     * The other half of the identity; as a primitive it reads 0 until set, so items whose app id
     * was never filled in all share that value when compared.
     */
    private int appid;
    /**
     * A string that plays no part in identity, so two items with the same app id and content id
     * are equal even when their site ids differ.
     */
    private String siteid;
    private String title;
    private String summary;
    private String thumb;
    private String url;
    private String account_id;
    private String account_name;
    private String account_avatar;
    private String appstyle;
    private String audio;
    private String audio_url;
    private String content;
    /**
     * Child entries of the same type, null until set; together with fourIcons, items and lists
     * this is one of four separate NewItem lists, each set and read on its own.
     */
    private List<NewItem> contents;
    /**
     * Each DepartmentType carries its own list of NewItems, so a department module adds another
     * level of nesting below this item.
     */
    private List<DepartmentType> departmentTypes;
    private String desc;
    /**
     * An int count that reads 0 until set, so 0 cannot be told apart from a value that was never
     * filled in.
     */
    private int digg;
    private String direct_style;
    /**
     * Tap target split into a link string and an int menu id; null until set.
     */
    private DirectStyleData direct_style_data;
    private int drawableId;
    private List<NewItem> fourIcons;
    /**
     * Structured charity row data, described at HandData; null until set.
     */
    private HandData handdata;
    private boolean has_ident;
    /**
     * height and width are ints that read 0 when not set, so code that divides by either of them
     * to get a ratio must check for 0 first.
     */
    private int height;
    private int width;
    private String highlight;
    /**
     * Kept apart from the highlight string above; setting one does not touch the other.
     */
    private List<String> highlightKeys;
    private int history;
    private String icon;
    private String iconcolor;
    private String icon_type;
    /**
     * These boolean flags default to false until set, and each has its own accessor pair with no
     * link to the others.
     */
    private boolean is24Hour;
    private boolean is_collect;
    private boolean is_head_show;
    private boolean is_hot_content;
    private boolean is_new_content;
    /**
     * An int and a boolean subscription flag are held side by side; neither accessor reads or
     * updates the other, so code that sets one must also set the other if both are read later.
     */
    private int is_subscribed;
    private boolean issubscribed;
    private int isshort;
    private List<NewItem> items;
    private List<NewItem> lists;
    /**
     * menuappid and menuid are ints defaulting to 0, while parentmenuid and selfmenuid below are
     * strings, so comparing one with the other needs a conversion on one side.
     */
    private int menuappid;
    private int menuid;
    /**
     * The id of the home menu (tab) whose channel the item was opened from; 0 when unknown.
     */
    private int rootMenuId;
    private String menulink;
    private String menutype;
    private String name;
    private int ontop;
    /**
     * Has accessors, while the matching isPaddingTop further down is a public field with none;
     * both default to false.
     */
    private boolean paddingBottom;
    /**
     * Whether the row shows its top and bottom lines; both show unless the list turns them off.
     */
    private boolean topVisible = true;
    private boolean bottomVisible = true;
    private String pageSource;
    private String parentmenuid;
    /**
     * A ratio kept as text, while thumb_ratio below is an int; the two are separate fields and
     * nothing here converts between them.
     */
    private String photoratio;
    private int poster_id;
    private String published;
    /**
     * Held separately from published; both are free-form strings and no date parsing happens in
     * this class.
     */
    private String publishedNew;
    private int qtime;
    private int recordtime;
    private String savedFileName;
    private String selfmenuid;
    private String share_img;
    private String share_url;
    private int shares;
    private int shownum;
    /**
     * Null until set; see SketchExtends for the one setting it holds.
     */
    private SketchExtends sketch_extends;
    /**
     * A slide block of the same type MenuListEntity carries as its slide; null until set.
     */
    private SlideNewsEntity slider;
    /**
     * slidertype and topstyle are ints that read 0 when never set.
     */
    private int slidertype;
    private String source;
    private int task_id;
    private int thumb_ratio;
    /**
     * A list of picture strings beside the single thumb field; the two are set separately and
     * neither fills the other.
     */
    private List<String> thumbs;
    private int topstyle;
    private String video;

    /**
     * Set by the list that shows the item, not by the server.
     */
    public boolean isModuleHeader;
    /**
     * Public with no accessors, like isModuleHeader; false unless set, and copied as is by clone.
     */
    public boolean isPaddingTop;
    /**
     * The slide click handler the list hands to a slide row; not kept when the item is saved.
     */
    public transient Object listener;

    public String getContentid() {
        return contentid;
    }

    public void setContentid(String contentid) {
        this.contentid = contentid;
    }

    public int getAppid() {
        return appid;
    }

    public void setAppid(int appid) {
        this.appid = appid;
    }

    public String getSiteid() {
        return siteid;
    }

    public void setSiteid(String siteid) {
        this.siteid = siteid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAccount_id() {
        return account_id;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    public String getAccount_name() {
        return account_name;
    }

    public void setAccount_name(String account_name) {
        this.account_name = account_name;
    }

    public String getAccount_avatar() {
        return account_avatar;
    }

    public void setAccount_avatar(String account_avatar) {
        this.account_avatar = account_avatar;
    }

    public String getAppstyle() {
        return appstyle;
    }

    public void setAppstyle(String appstyle) {
        this.appstyle = appstyle;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public String getAudio_url() {
        return audio_url;
    }

    public void setAudio_url(String audio_url) {
        this.audio_url = audio_url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that adds to it changes this item
     * and any clone that shares it.
     */
    public List<NewItem> getContents() {
        return contents;
    }

    /**
     * Keeps the passed list by reference; later changes the caller makes to that list show through
     * this item.
     */
    public void setContents(List<NewItem> contents) {
        this.contents = contents;
    }

    public List<DepartmentType> getDepartmentTypes() {
        return departmentTypes;
    }

    public void setDepartmentTypes(List<DepartmentType> departmentTypes) {
        this.departmentTypes = departmentTypes;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getDigg() {
        return digg;
    }

    public void setDigg(int digg) {
        this.digg = digg;
    }

    public String getDirect_style() {
        return direct_style;
    }

    public void setDirect_style(String direct_style) {
        this.direct_style = direct_style;
    }

    public DirectStyleData getDirect_style_data() {
        return direct_style_data;
    }

    public void setDirect_style_data(DirectStyleData direct_style_data) {
        this.direct_style_data = direct_style_data;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }

    public List<NewItem> getFourIcons() {
        return fourIcons;
    }

    public void setFourIcons(List<NewItem> fourIcons) {
        this.fourIcons = fourIcons;
    }

    public HandData getHanddata() {
        return handdata;
    }

    public void setHanddata(HandData handdata) {
        this.handdata = handdata;
    }

    public boolean isHas_ident() {
        return has_ident;
    }

    public void setHas_ident(boolean has_ident) {
        this.has_ident = has_ident;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getHighlight() {
        return highlight;
    }

    public void setHighlight(String highlight) {
        this.highlight = highlight;
    }

    public List<String> getHighlightKeys() {
        return highlightKeys;
    }

    public void setHighlightKeys(List<String> highlightKeys) {
        this.highlightKeys = highlightKeys;
    }

    public int getHistory() {
        return history;
    }

    public void setHistory(int history) {
        this.history = history;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIconcolor() {
        return iconcolor;
    }

    public void setIconcolor(String iconcolor) {
        this.iconcolor = iconcolor;
    }

    public String getIcon_type() {
        return icon_type;
    }

    public void setIcon_type(String icon_type) {
        this.icon_type = icon_type;
    }

    public boolean isIs24Hour() {
        return is24Hour;
    }

    public void setIs24Hour(boolean is24Hour) {
        this.is24Hour = is24Hour;
    }

    public boolean isIs_collect() {
        return is_collect;
    }

    public void setIs_collect(boolean is_collect) {
        this.is_collect = is_collect;
    }

    public boolean isIs_head_show() {
        return is_head_show;
    }

    public void setIs_head_show(boolean is_head_show) {
        this.is_head_show = is_head_show;
    }

    public boolean isIs_hot_content() {
        return is_hot_content;
    }

    public void setIs_hot_content(boolean is_hot_content) {
        this.is_hot_content = is_hot_content;
    }

    public boolean isIs_new_content() {
        return is_new_content;
    }

    public void setIs_new_content(boolean is_new_content) {
        this.is_new_content = is_new_content;
    }

    public int getIs_subscribed() {
        return is_subscribed;
    }

    public void setIs_subscribed(int is_subscribed) {
        this.is_subscribed = is_subscribed;
    }

    public boolean isIssubscribed() {
        return issubscribed;
    }

    public void setIssubscribed(boolean issubscribed) {
        this.issubscribed = issubscribed;
    }

    public int getIsshort() {
        return isshort;
    }

    public void setIsshort(int isshort) {
        this.isshort = isshort;
    }

    /**
     * The same live-list rule as getContents holds for items, lists, fourIcons and thumbs: each
     * getter hands out the stored list.
     */
    public List<NewItem> getItems() {
        return items;
    }

    public void setItems(List<NewItem> items) {
        this.items = items;
    }

    public List<NewItem> getLists() {
        return lists;
    }

    public void setLists(List<NewItem> lists) {
        this.lists = lists;
    }

    public int getMenuappid() {
        return menuappid;
    }

    public void setMenuappid(int menuappid) {
        this.menuappid = menuappid;
    }

    public int getMenuid() {
        return menuid;
    }

    public void setMenuid(int menuid) {
        this.menuid = menuid;
    }

    public int getRootMenuId() {
        return rootMenuId;
    }

    public void setRootMenuId(int rootMenuId) {
        this.rootMenuId = rootMenuId;
    }

    public String getMenulink() {
        return menulink;
    }

    public void setMenulink(String menulink) {
        this.menulink = menulink;
    }

    public String getMenutype() {
        return menutype;
    }

    public void setMenutype(String menutype) {
        this.menutype = menutype;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOntop() {
        return ontop;
    }

    public void setOntop(int ontop) {
        this.ontop = ontop;
    }

    public boolean isPaddingBottom() {
        return paddingBottom;
    }

    public void setPaddingBottom(boolean paddingBottom) {
        this.paddingBottom = paddingBottom;
    }

    /**
     * Returns true for a newly built item until setTopVisible(false) is called, because of the
     * field initializer; the same holds for isBottomVisible.
     */
    public boolean isTopVisible() {
        return topVisible;
    }

    public void setTopVisible(boolean topVisible) {
        this.topVisible = topVisible;
    }

    public boolean isBottomVisible() {
        return bottomVisible;
    }

    public void setBottomVisible(boolean bottomVisible) {
        this.bottomVisible = bottomVisible;
    }

    public String getPageSource() {
        return pageSource;
    }

    public void setPageSource(String pageSource) {
        this.pageSource = pageSource;
    }

    public String getParentmenuid() {
        return parentmenuid;
    }

    public void setParentmenuid(String parentmenuid) {
        this.parentmenuid = parentmenuid;
    }

    public String getPhotoratio() {
        return photoratio;
    }

    public void setPhotoratio(String photoratio) {
        this.photoratio = photoratio;
    }

    public int getPoster_id() {
        return poster_id;
    }

    public void setPoster_id(int poster_id) {
        this.poster_id = poster_id;
    }

    public String getPublished() {
        return published;
    }

    public void setPublished(String published) {
        this.published = published;
    }

    public String getPublishedNew() {
        return publishedNew;
    }

    public void setPublishedNew(String publishedNew) {
        this.publishedNew = publishedNew;
    }

    public int getQtime() {
        return qtime;
    }

    public void setQtime(int qtime) {
        this.qtime = qtime;
    }

    public int getRecordtime() {
        return recordtime;
    }

    public void setRecordtime(int recordtime) {
        this.recordtime = recordtime;
    }

    public String getSavedFileName() {
        return savedFileName;
    }

    public void setSavedFileName(String savedFileName) {
        this.savedFileName = savedFileName;
    }

    public String getSelfmenuid() {
        return selfmenuid;
    }

    public void setSelfmenuid(String selfmenuid) {
        this.selfmenuid = selfmenuid;
    }

    public String getShare_img() {
        return share_img;
    }

    public void setShare_img(String share_img) {
        this.share_img = share_img;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public int getShares() {
        return shares;
    }

    public void setShares(int shares) {
        this.shares = shares;
    }

    public int getShownum() {
        return shownum;
    }

    public void setShownum(int shownum) {
        this.shownum = shownum;
    }

    public SketchExtends getSketch_extends() {
        return sketch_extends;
    }

    public void setSketch_extends(SketchExtends sketch_extends) {
        this.sketch_extends = sketch_extends;
    }

    public SlideNewsEntity getSlider() {
        return slider;
    }

    public void setSlider(SlideNewsEntity slider) {
        this.slider = slider;
    }

    public int getSlidertype() {
        return slidertype;
    }

    public void setSlidertype(int slidertype) {
        this.slidertype = slidertype;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getTask_id() {
        return task_id;
    }

    public void setTask_id(int task_id) {
        this.task_id = task_id;
    }

    public int getThumb_ratio() {
        return thumb_ratio;
    }

    public void setThumb_ratio(int thumb_ratio) {
        this.thumb_ratio = thumb_ratio;
    }

    public List<String> getThumbs() {
        return thumbs;
    }

    public void setThumbs(List<String> thumbs) {
        this.thumbs = thumbs;
    }

    public int getTopstyle() {
        return topstyle;
    }

    public void setTopstyle(int topstyle) {
        this.topstyle = topstyle;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    /**
     * Items are equal when they have the same app id and content id.
     */
    @Override
    public boolean equals(Object obj) {
        // The same reference is equal at once, before any field is read.
        if (this == obj) {
            return true;
        }
        // Rejects null and other types; because it checks instanceof rather than the exact class,
        // an instance of a subclass can equal a plain NewItem.
        if (!(obj instanceof NewItem)) {
            return false;
        }
        NewItem other = (NewItem) obj;
        // Example: appid 3 with contentid "42" equals appid 3 with "42" whatever their titles;
        // appid 3 versus appid 4 with the same content id are not equal.
        return appid == other.appid && Objects.equals(contentid, other.contentid);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the two fields equals compares, so equal items always get equal hashes;
        // changing appid or contentid of an item already used as a HashSet entry or HashMap key
        // leaves it filed under its old hash.
        return Objects.hash(appid, contentid);
    }

    /**
     * A shallow copy: the copy shares this item's lists and nested data.
     */
    @Override
    public NewItem clone() {
        // NewItem implements Cloneable, so Object.clone does not throw here; the catch only turns
        // the checked exception into an error.
        try {
            // Object.clone copies every field as it stands, including the public flags, report,
            // header and the transient listener, and does not run field initializers, so a copy
            // keeps this item's current topVisible and bottomVisible values.
            return (NewItem) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Where a tap on the item leads: a link, or the menu of an app.
     */
    public static class DirectStyleData implements Serializable {
        /**
         * The link side of the tap target; menu_data beside it is an int that reads 0 when unset.
         */
        private String url_data;
        private int menu_data;

        public String getUrl_data() {
            return url_data;
        }

        public void setUrl_data(String url_data) {
            this.url_data = url_data;
        }

        public int getMenu_data() {
            return menu_data;
        }

        public void setMenu_data(int menu_data) {
            this.menu_data = menu_data;
        }
    }

    /**
     * The hand-entered data of a charity module row (donations, blood stock, messages, tags).
     */
    public static class HandData implements Serializable {
        /**
         * All values are strings, including counts and amounts, so they are kept exactly as given
         * with no parsing or number checks.
         */
        private String title;
        private String thumb;
        private String url;
        private String source;
        private String update;
        private String color;
        private String comment;
        private String contentlistid;
        private String valuename;
        /**
         * From name onward the fields come in pairs, a value and a matching ...key field; each has
         * its own setter and nothing here keeps a pair in step.
         */
        private String name;
        private String nameKey;
        private String address;
        private String addresskey;
        private String donates;
        private String donateskey;
        private String donateamount;
        private String donateamountkey;
        private String donateperson;
        private String donatepersonkey;
        private String needhelpperson;
        private String needhelppersonkey;
        private String needhelpnumber;
        private String needhelpnumberkey;
        private String projectnumber;
        private String projectnumberkey;
        private String fundnumber;
        private String fundnumberkey;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getUpdate() {
            return update;
        }

        public void setUpdate(String update) {
            this.update = update;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public String getContentlistid() {
            return contentlistid;
        }

        public void setContentlistid(String contentlistid) {
            this.contentlistid = contentlistid;
        }

        public String getValuename() {
            return valuename;
        }

        public void setValuename(String valuename) {
            this.valuename = valuename;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getNameKey() {
            return nameKey;
        }

        public void setNameKey(String nameKey) {
            this.nameKey = nameKey;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getAddresskey() {
            return addresskey;
        }

        public void setAddresskey(String addresskey) {
            this.addresskey = addresskey;
        }

        public String getDonates() {
            return donates;
        }

        public void setDonates(String donates) {
            this.donates = donates;
        }

        public String getDonateskey() {
            return donateskey;
        }

        public void setDonateskey(String donateskey) {
            this.donateskey = donateskey;
        }

        public String getDonateamount() {
            return donateamount;
        }

        public void setDonateamount(String donateamount) {
            this.donateamount = donateamount;
        }

        public String getDonateamountkey() {
            return donateamountkey;
        }

        public void setDonateamountkey(String donateamountkey) {
            this.donateamountkey = donateamountkey;
        }

        public String getDonateperson() {
            return donateperson;
        }

        public void setDonateperson(String donateperson) {
            this.donateperson = donateperson;
        }

        public String getDonatepersonkey() {
            return donatepersonkey;
        }

        public void setDonatepersonkey(String donatepersonkey) {
            this.donatepersonkey = donatepersonkey;
        }

        public String getNeedhelpperson() {
            return needhelpperson;
        }

        public void setNeedhelpperson(String needhelpperson) {
            this.needhelpperson = needhelpperson;
        }

        public String getNeedhelppersonkey() {
            return needhelppersonkey;
        }

        public void setNeedhelppersonkey(String needhelppersonkey) {
            this.needhelppersonkey = needhelppersonkey;
        }

        public String getNeedhelpnumber() {
            return needhelpnumber;
        }

        public void setNeedhelpnumber(String needhelpnumber) {
            this.needhelpnumber = needhelpnumber;
        }

        public String getNeedhelpnumberkey() {
            return needhelpnumberkey;
        }

        public void setNeedhelpnumberkey(String needhelpnumberkey) {
            this.needhelpnumberkey = needhelpnumberkey;
        }

        public String getProjectnumber() {
            return projectnumber;
        }

        public void setProjectnumber(String projectnumber) {
            this.projectnumber = projectnumber;
        }

        public String getProjectnumberkey() {
            return projectnumberkey;
        }

        public void setProjectnumberkey(String projectnumberkey) {
            this.projectnumberkey = projectnumberkey;
        }

        public String getFundnumber() {
            return fundnumber;
        }

        public void setFundnumber(String fundnumber) {
            this.fundnumber = fundnumber;
        }

        public String getFundnumberkey() {
            return fundnumberkey;
        }

        public void setFundnumberkey(String fundnumberkey) {
            this.fundnumberkey = fundnumberkey;
        }
    }

    /**
     * Extra settings of a sketch module.
     */
    public static class SketchExtends implements Serializable {
        /**
         * An int that reads 0 when never set; nothing here checks its range.
         */
        private int app_sketch_slide_type;

        public int getApp_sketch_slide_type() {
            return app_sketch_slide_type;
        }

        public void setApp_sketch_slide_type(int app_sketch_slide_type) {
            this.app_sketch_slide_type = app_sketch_slide_type;
        }
    }

    /**
     * One department of a department module.
     */
    public static class DepartmentType implements Serializable {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        // The department's items, shown by DepartmentView.
        private List<NewItem> items;

        /**
         * Returns the stored list itself; each entry is a NewItem and may carry further nested
         * lists of its own.
         */
        public List<NewItem> getItems() {
            return items;
        }

        public void setItems(List<NewItem> items) {
            this.items = items;
        }
    }

    /**
     * The subscription account a charity list row shows above the article; null for none.
     */
    private com.drabetro.cloud.gongyi.entities.SubscriptionsEntity.Subscription header;
    /**
     * Whether the member has opened the item; set by the list from the read records, not by the
     * server.
     */
    private boolean readed;
    /**
     * The report of a "report" row: the custom look (style) it is drawn in and what it shows.
     */
    public Report report;

    public com.drabetro.cloud.gongyi.entities.SubscriptionsEntity.Subscription getHeader() {
        return header;
    }

    public void setHeader(com.drabetro.cloud.gongyi.entities.SubscriptionsEntity.Subscription header) {
        this.header = header;
    }

    /**
     * False until set; clone copies the current value, so a copy made after the flag is set keeps
     * it.
     */
    public boolean isReaded() {
        return readed;
    }

    public void setReaded(boolean readed) {
        this.readed = readed;
    }

    /**
     * The public report field and these accessors reach the same field, so a direct write to it is
     * seen by getReport.
     */
    public Report getReport() {
        return report;
    }

    public void setReport(Report report) {
        this.report = report;
    }

    /**
     * A report: its custom style number, title, picture and summary.
     */
    public static class Report implements Serializable {
        /**
         * A plain int style number, 0 until set; nothing here checks its range.
         */
        private int style;
        private String title;
        private String thumb;
        private String summary;

        public int getStyle() {
            return style;
        }

        public void setStyle(int style) {
            this.style = style;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }
    }
}
