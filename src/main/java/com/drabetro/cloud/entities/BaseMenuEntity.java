/*
 * Describes one main menu entry as a bean on top of the shared ResultEntity. It carries display
 * data (icon, icon colour, title, name, url), ids of the linked content, channel and app, and
 * several int switches. It also holds a list of submenu entries, a BaseServiceEntity payload and a
 * list of widget items with their own thumb, type and payload. Every field is reached only through
 * its getter and setter; nothing is derived or checked.
 */
package com.drabetro.cloud.entities;

import com.drabetro.ctmediacloud.base.ResultEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 主菜单实体
 */
public class BaseMenuEntity extends ResultEntity {
    private String icon;
    private String iconcolor;
    private String title;
    private String name;
    private String url;
    /**
     * contentId and appid are ints but channelId is a String, so code comparing these ids must
     * convert between the two types.
     */
    private int contentId;
    private String channelId;
    private int cohereType;
    private int appid;
    private int channelBanner;
    /**
     * Null when not supplied, so callers check before iterating.
     */
    private List<MenuChildEntity> submenu;
    private boolean addSearch;

    /**
     * An int switch rather than a boolean; an absent value reads as 0.
     */
    private int isshortvideo;

    private int waterfall;
    private int menu_open; //菜单头像显示 0 关闭  1开启
    private int widget_display_time;

    /**
     * widget_is_show is a boolean, while widget_display_time is a plain int with no unit given by
     * this code.
     */
    private boolean widget_is_show;
    /**
     * Shares the BaseServiceEntity type with each widget item's payload, so one service handler
     * can read either.
     */
    private BaseServiceEntity mp_data;
    private List<WidgetItemEntity> widget_items;
    public int getAppid() {
        return appid;
    }

    public int getChannelBanner() {
        return channelBanner;
    }

    public String getChannelId() {
        return channelId;
    }

    public int getCohereType() {
        return cohereType;
    }

    public int getContentId() {
        return contentId;
    }

    public String getIcon() {
        return icon;
    }

    public String getIconcolor() {
        return iconcolor;
    }

    public int getIsshortvideo() {
        return isshortvideo;
    }

    public int getMenu_open() {
        return menu_open;
    }

    public BaseServiceEntity getMp_data() {
        return mp_data;
    }

    public String getName() {
        return name;
    }

    public List<MenuChildEntity> getSubmenu() {
        return submenu;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public int getWaterfall() {
        return waterfall;
    }

    public int getWidget_display_time() {
        return widget_display_time;
    }

    public List<WidgetItemEntity> getWidget_items() {
        return widget_items;
    }

    public boolean isAddSearch() {
        return addSearch;
    }

    public boolean isWidget_is_show() {
        return widget_is_show;
    }

    public void setAddSearch(boolean addSearch) {
        this.addSearch = addSearch;
    }

    public void setAppid(int appid) {
        this.appid = appid;
    }

    public void setChannelBanner(int channelBanner) {
        this.channelBanner = channelBanner;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setCohereType(int cohereType) {
        this.cohereType = cohereType;
    }

    public void setContentId(int contentId) {
        this.contentId = contentId;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIconcolor(String iconcolor) {
        this.iconcolor = iconcolor;
    }

    public void setIsshortvideo(int isshortvideo) {
        this.isshortvideo = isshortvideo;
    }

    public void setMenu_open(int menu_open) {
        this.menu_open = menu_open;
    }

    public void setMp_data(BaseServiceEntity mp_data) {
        this.mp_data = mp_data;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSubmenu(List<MenuChildEntity> submenu) {
        this.submenu = submenu;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWaterfall(int waterfall) {
        this.waterfall = waterfall;
    }

    public void setWidget_display_time(int widget_display_time) {
        this.widget_display_time = widget_display_time;
    }

    public void setWidget_is_show(boolean widget_is_show) {
        this.widget_is_show = widget_is_show;
    }

    public void setWidget_items(List<WidgetItemEntity> widget_items) {
        this.widget_items = widget_items;
    }

    /**
     * Declared without static, so it is an inner class. Each instance is bound to an enclosing
     * BaseMenuEntity and must be created from one, and serializing it also writes out that outer
     * instance.
     */
    public class WidgetItemEntity implements Serializable{
        private String widget_thumb;
        private String widget_type;
        private BaseServiceEntity widget_data;

        public BaseServiceEntity getWidget_data() {
            return widget_data;
        }

        public String getWidget_thumb() {
            return widget_thumb;
        }

        public String getWidget_type() {
            return widget_type;
        }

        public void setWidget_data(BaseServiceEntity widget_data) {
            this.widget_data = widget_data;
        }

        public void setWidget_thumb(String widget_thumb) {
            this.widget_thumb = widget_thumb;
        }

        public void setWidget_type(String widget_type) {
            this.widget_type = widget_type;
        }
    }
}
