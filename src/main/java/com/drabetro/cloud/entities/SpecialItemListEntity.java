/*
 * Holds a special topic as the server sends it, as a tree of plain beans with no logic: the
 * topic's own strings, one Toparea for its header and a list of TagListEntity. Each tag carries
 * its own page of NewItem rows and its own nextpage flag, so paging runs per tag and not for the
 * topic as a whole. Nothing here checks or fills values, so any reference field may be null when
 * the answer lacks it.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

/**
 * A special topic: its title, share link, theme colour, top area, and its tags, each with a page
 * of its items.
 */
public class SpecialItemListEntity implements Serializable {
    private String contentid;
    private String title;
    private String desc;
    private String link;
    /**
     * Kept as the raw string; turning it into a colour is left to the reader, so a malformed value
     * passes through unchanged.
     */
    private String themecolor;
    private String stat_url;
    /**
     * 0 when the answer omits it, as with every int here.
     */
    private int type;
    private Toparea toparea;
    /**
     * Tags keep the server's order; getList hands back the same list instance, not a copy.
     */
    private List<TagListEntity> list;

    public String getContentid() { return contentid; }
    public void setContentid(String contentid) { this.contentid = contentid; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }
    public String getLink() { return link; }
    public void setLink(String link) { this.link = link; }
    public String getThemecolor() { return themecolor; }
    public void setThemecolor(String themecolor) { this.themecolor = themecolor; }
    public String getStat_url() { return stat_url; }
    public void setStat_url(String stat_url) { this.stat_url = stat_url; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public Toparea getToparea() { return toparea; }
    public void setToparea(Toparea toparea) { this.toparea = toparea; }
    public List<TagListEntity> getList() { return list; }
    public void setList(List<TagListEntity> list) { this.list = list; }

    /** The picture and words at the top of the topic. */
    public static class Toparea implements Serializable {
        /**
         * Header fields, each null when the answer leaves the top area's field out.
         */
        private String thumb;
        private String title;
        private String summary;

        public String getThumb() { return thumb; }
        public void setThumb(String thumb) { this.thumb = thumb; }
        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public String getSummary() { return summary; }
        public void setSummary(String summary) { this.summary = summary; }
    }

    /**
     * One tag of the topic: its name, its kind ("politics", "signup" with its url, else news),
     * and a page of its items.
     */
    public static class TagListEntity implements Serializable {
        private String tagid;
        private String tag;
        /**
         * Compared as a string: per the class comment "politics" and "signup" pick other handling,
         * and any other value, null included, means news.
         */
        private String type;
        /**
         * Only read for the "signup" kind, per the class comment.
         */
        private String url;
        /**
         * Per tag: false, also the default, ends paging for this tag only.
         */
        private boolean nextpage;
        /**
         * The first page of this tag's items; further pages are asked for while nextpage is true.
         */
        private List<NewItem> lists;

        public String getTagid() { return tagid; }
        public void setTagid(String tagid) { this.tagid = tagid; }
        public String getTag() { return tag; }
        public void setTag(String tag) { this.tag = tag; }
        public String getType() { return type; }
        public void setType(String type) { this.type = type; }
        public String getUrl() { return url; }
        public void setUrl(String url) { this.url = url; }
        public boolean isNextpage() { return nextpage; }
        public void setNextpage(boolean nextpage) { this.nextpage = nextpage; }
        public List<NewItem> getLists() { return lists; }
        public void setLists(List<NewItem> lists) { this.lists = lists; }
    }
}
