/*
 * Nests the ad settings in three levels: AdEntity holds a Banner and a VideoSettingEntity, the
 * Banner holds its pause AdContent, and AdContent holds the enable flag, resource and link. Every
 * nested class is static and Serializable, so the whole tree serializes with its parent.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * The video ads: the pause banner and the video page's background.
 */
public class AdEntity implements Serializable {
    private Banner banner;
    private VideoSettingEntity video;

    public Banner getBanner() { return banner; }
    public void setBanner(Banner banner) { this.banner = banner; }
    public VideoSettingEntity getVideo() { return video; }
    public void setVideo(VideoSettingEntity video) { this.video = video; }

    public static class Banner implements Serializable {
        private AdContent pause;

        public AdContent getPause() { return pause; }
        public void setPause(AdContent pause) { this.pause = pause; }

        public static class AdContent implements Serializable {
            /**
             * An int rather than a boolean, 0 until set; nothing here maps its values.
             */
            private int enable;
            /**
             * Field and accessor names keep the spelling ressource, and backgroud below, as they
             * stand.
             */
            private String ressource;
            private String url;

            public int getEnable() { return enable; }
            public void setEnable(int enable) { this.enable = enable; }
            public String getRessource() { return ressource; }
            public void setRessource(String ressource) { this.ressource = ressource; }
            public String getUrl() { return url; }
            public void setUrl(String url) { this.url = url; }
        }
    }

    public static class VideoSettingEntity implements Serializable {
        private String backgroud;

        public String getBackgroud() { return backgroud; }
        public void setBackgroud(String backgroud) { this.backgroud = backgroud; }
    }
}
