/*
 * Holds the detail of one item as a mutable bean: the article fields, share settings, a statistics
 * address and, for albums, the episode list and album info. Album entries reuse NewItem, so they
 * compare by app id and content id, and AlbumInfo can nest related albums of its own type. appId
 * is a public field with no accessors, unlike the rest, and is filled in by code rather than read
 * with the other fields.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

/**
 * The detail of one item.
 */
public class NewsDetailEntity implements Serializable {
    /**
     * Kept as a string; the app id that NewItem pairs with its content id is here the public appId
     * field below.
     */
    private String contentid;
    private String title;
    private String summary;
    private String thumb;
    private String url;
    private String content;
    /**
     * shareType, number and recordtime are ints that read 0 when never set, so 0 cannot be told
     * apart from a missing value.
     */
    private int shareType;
    private String share_image;
    private String share_url;
    private String sharesiteId;
    private String stat_url;
    private int number;
    private int recordtime;
    /**
     * Episode entries as NewItem objects; getAlbum returns this same list, so changes made through
     * it alter the detail itself.
     */
    private List<NewItem> album;
    /**
     * Album data with its related albums; null until set.
     */
    private AlbumInfo albuminfo;
    /**
     * The app id of the shared item, set by the code that shares it.
     */
    public int appId;

    public String getContentid() {
        return contentid;
    }

    public void setContentid(String contentid) {
        this.contentid = contentid;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public String getShare_image() {
        return share_image;
    }

    public void setShare_image(String share_image) {
        this.share_image = share_image;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getSharesiteId() {
        return sharesiteId;
    }

    public void setSharesiteId(String sharesiteId) {
        this.sharesiteId = sharesiteId;
    }

    public String getStat_url() {
        return stat_url;
    }

    public void setStat_url(String stat_url) {
        this.stat_url = stat_url;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getRecordtime() {
        return recordtime;
    }

    public void setRecordtime(int recordtime) {
        this.recordtime = recordtime;
    }

    public List<NewItem> getAlbum() {
        return album;
    }

    public void setAlbum(List<NewItem> album) {
        this.album = album;
    }

    public AlbumInfo getAlbuminfo() {
        return albuminfo;
    }

    public void setAlbuminfo(AlbumInfo albuminfo) {
        this.albuminfo = albuminfo;
    }

    /**
     * A short drama (playlet) album: its episodes' shared data and the related albums.
     */
    public static class AlbumInfo implements Serializable {
        /**
         * id and relateid are both strings, and nothing in this class ties one to the other.
         */
        private String id;
        private String relateid;
        private String name;
        private String description;
        private String thumburl;
        /**
         * An int flag that reads 0 until set; no range is enforced.
         */
        private int finish;
        /**
         * Tags as a plain list of strings, null until set.
         */
        private List<String> tag;
        /**
         * Related albums of the same type, each of which may carry its own relates list, so the
         * structure can nest to any depth.
         */
        private List<AlbumInfo> relates;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getRelateid() {
            return relateid;
        }

        public void setRelateid(String relateid) {
            this.relateid = relateid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getThumburl() {
            return thumburl;
        }

        public void setThumburl(String thumburl) {
            this.thumburl = thumburl;
        }

        public int getFinish() {
            return finish;
        }

        public void setFinish(int finish) {
            this.finish = finish;
        }

        public List<String> getTag() {
            return tag;
        }

        public void setTag(List<String> tag) {
            this.tag = tag;
        }

        /**
         * Returns the stored list itself, not a copy, so changes through it reach this album.
         */
        public List<AlbumInfo> getRelates() {
            return relates;
        }

        public void setRelates(List<AlbumInfo> relates) {
            this.relates = relates;
        }
    }
}
