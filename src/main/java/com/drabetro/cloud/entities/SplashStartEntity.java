package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

/**
 * The start config the app asks for at launch: the splash ads among others.
 */
public class SplashStartEntity implements Serializable {
    private Launch launch;

    public Launch getLaunch() {
        return launch;
    }

    public void setLaunch(Launch launch) {
        this.launch = launch;
    }

    public static class Launch implements Serializable {
        private List<Ad> ad;

        public List<Ad> getAd() {
            return ad;
        }

        public void setAd(List<Ad> ad) {
            this.ad = ad;
        }

        /**
         * One splash ad: an image or a video, shown for time seconds, opening its item when tapped.
         */
        public static class Ad implements Serializable {
            private String title;
            private String image;
            private String video;
            private String url;
            private int contentid;
            private int appid;
            private int poster_id;
            private int time;
            private int is_skip;
            private boolean has_ident;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getVideo() {
                return video;
            }

            public void setVideo(String video) {
                this.video = video;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public int getContentid() {
                return contentid;
            }

            public void setContentid(int contentid) {
                this.contentid = contentid;
            }

            public int getAppid() {
                return appid;
            }

            public void setAppid(int appid) {
                this.appid = appid;
            }

            public int getPoster_id() {
                return poster_id;
            }

            public void setPoster_id(int poster_id) {
                this.poster_id = poster_id;
            }

            public int getTime() {
                return time;
            }

            public void setTime(int time) {
                this.time = time;
            }

            public int getIs_skip() {
                return is_skip;
            }

            public void setIs_skip(int is_skip) {
                this.is_skip = is_skip;
            }

            public boolean isHas_ident() {
                return has_ident;
            }

            public void setHas_ident(boolean has_ident) {
                this.has_ident = has_ident;
            }
        }
    }
}
