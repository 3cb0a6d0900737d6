/*
 * Models the start config returned at launch as a tree of serializable beans with plain accessors
 * and no logic. The top level has four parts: Launch with its splash ads, Config with hosts,
 * switches and the nested Global and ThumbSetting, Display whose Style carries the look flags and
 * a Theme, and a WenMingEntity for the volunteers' page. Every int flag is 0 and every reference
 * null when the answer omits it, so a reader must check each level for null while walking down the
 * tree.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

/**
 * The start config the app asks for at launch: the splash ads, the app's settings (config) and
 * its look (display).
 */
public class SplashStartEntity implements Serializable {
    /**
     * Null when the answer has no launch block, so getAd() is reached only after a null check.
     */
    private Launch launch;
    private Config config;
    private Display display;
    /**
     * Sits at the top level beside launch, config and display, not inside Config.
     */
    private WenMingEntity wenming;

    public Launch getLaunch() {
        return launch;
    }

    public void setLaunch(Launch launch) {
        this.launch = launch;
    }

    public Config getConfig() {
        return config;
    }

    public void setConfig(Config config) {
        this.config = config;
    }

    public Display getDisplay() {
        return display;
    }

    public void setDisplay(Display display) {
        this.display = display;
    }

    public WenMingEntity getWenming() {
        return wenming;
    }

    public void setWenming(WenMingEntity wenming) {
        this.wenming = wenming;
    }

    /**
     * The app's settings: hosts, switches, share platforms and the Me page's entries.
     */
    public static class Config implements Serializable {
        /**
         * Wraps the theme list; null when the answer omits global.
         */
        private Global global;
        private ThumbSetting thumbSetting;
        /**
         * This and the two url fields below are host or page strings kept as sent; nothing here
         * adds a scheme or checks their form.
         */
        private String resourceUrl;
        private String user_rank_url;
        private String wap_url;
        /**
         * 0 when absent, as with every int here.
         */
        private int api_version;
        private String platform_name;
        /**
         * 1 when the meal card (pay code) takes the scan button's place.
         */
        private int meal_card;
        /**
         * The Me page's bottom picture; null when none is set.
         */
        private StartBottomPic bottom_pic;
        /**
         * The names of the share platforms offered.
         */
        private List<String> share;
        /**
         * The ids of the features switched on in the back office.
         */
        private List<Integer> switches;

        public Global getGlobal() {
            return global;
        }

        public void setGlobal(Global global) {
            this.global = global;
        }

        public ThumbSetting getThumbSetting() {
            return thumbSetting;
        }

        public void setThumbSetting(ThumbSetting thumbSetting) {
            this.thumbSetting = thumbSetting;
        }

        public String getResourceUrl() {
            return resourceUrl;
        }

        public void setResourceUrl(String resourceUrl) {
            this.resourceUrl = resourceUrl;
        }

        public String getUser_rank_url() {
            return user_rank_url;
        }

        public void setUser_rank_url(String user_rank_url) {
            this.user_rank_url = user_rank_url;
        }

        public String getWap_url() {
            return wap_url;
        }

        public void setWap_url(String wap_url) {
            this.wap_url = wap_url;
        }

        public int getApi_version() {
            return api_version;
        }

        public void setApi_version(int api_version) {
            this.api_version = api_version;
        }

        public String getPlatform_name() {
            return platform_name;
        }

        public void setPlatform_name(String platform_name) {
            this.platform_name = platform_name;
        }

        public int getMeal_card() {
            return meal_card;
        }

        public void setMeal_card(int meal_card) {
            this.meal_card = meal_card;
        }

        public StartBottomPic getBottom_pic() {
            return bottom_pic;
        }

        public void setBottom_pic(StartBottomPic bottom_pic) {
            this.bottom_pic = bottom_pic;
        }

        public List<String> getShare() {
            return share;
        }

        public void setShare(List<String> share) {
            this.share = share;
        }

        public List<Integer> getSwitches() {
            return switches;
        }

        public void setSwitches(List<Integer> switches) {
            this.switches = switches;
        }

        /**
         * Holds only the theme list, so getGlobal().getThemestylelist() needs a null check at both
         * steps.
         */
        public static class Global implements Serializable {
            private List<ThemeStyleEntity> themestylelist;

            public List<ThemeStyleEntity> getThemestylelist() {
                return themestylelist;
            }

            public void setThemestylelist(List<ThemeStyleEntity> themestylelist) {
                this.themestylelist = themestylelist;
            }
        }

        /**
         * How list rows place their picture: layout 1 at the start, otherwise at the end.
         */
        public static class ThumbSetting implements Serializable {
            /**
             * Per the class comment only 1 puts the picture at the start; 0, the default, and any
             * other value put it at the end.
             */
            private int layout;

            public int getLayout() {
                return layout;
            }

            public void setLayout(int layout) {
                this.layout = layout;
            }
        }
    }

    /**
     * Adds one level over Style, so getDisplay().getStyle() may be null at either step.
     */
    public static class Display implements Serializable {
        private Style style;

        public Style getStyle() {
            return style;
        }

        public void setStyle(Style style) {
            this.style = style;
        }

        /**
         * The app's look; each flag is on at 1.
         */
        public static class Style implements Serializable {
            /**
             * Null when the answer sends no theme; the flags below are read on their own.
             */
            private Theme theme;
            /**
             * The whole app in shades of grey.
             */
            private int grey;
            /**
             * Like grey, red, gy_red, classic_bottom and header_white are on only at 1; a missing
             * field reads as 0, the same as off.
             */
            private int red;
            private int gy_red;
            private int classic_bottom;
            private int header_white;
            /**
             * The picture behind the classic theme's header, if any.
             */
            private String classic_head;
            /**
             * The picture behind the charity home's header, if any.
             */
            private String gy_head;

            public Theme getTheme() {
                return theme;
            }

            public void setTheme(Theme theme) {
                this.theme = theme;
            }

            public int getGrey() {
                return grey;
            }

            public void setGrey(int grey) {
                this.grey = grey;
            }

            public int getRed() {
                return red;
            }

            public void setRed(int red) {
                this.red = red;
            }

            public int getGy_red() {
                return gy_red;
            }

            public void setGy_red(int gy_red) {
                this.gy_red = gy_red;
            }

            public int getClassic_bottom() {
                return classic_bottom;
            }

            public void setClassic_bottom(int classic_bottom) {
                this.classic_bottom = classic_bottom;
            }

            public int getHeader_white() {
                return header_white;
            }

            public void setHeader_white(int header_white) {
                this.header_white = header_white;
            }

            public String getClassic_head() {
                return classic_head;
            }

            public void setClassic_head(String classic_head) {
                this.classic_head = classic_head;
            }

            public String getGy_head() {
                return gy_head;
            }

            public void setGy_head(String gy_head) {
                this.gy_head = gy_head;
            }
        }

        /**
         * The theme: its name, its colour and the two colours of its gradients ("#rrggbb").
         */
        public static class Theme implements Serializable {
            /**
             * Plain strings as sent; color is one "#rrggbb" value and nothing here parses it.
             */
            private String name;
            private String color;
            /**
             * Two colour strings per the class comment; the size isn't checked here, so a reader
             * indexing 0 and 1 must check it first.
             */
            private List<String> gradient;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getColor() {
                return color;
            }

            public void setColor(String color) {
                this.color = color;
            }

            public List<String> getGradient() {
                return gradient;
            }

            public void setGradient(List<String> gradient) {
                this.gradient = gradient;
            }
        }
    }

    /**
     * Null ad list and empty list both mean there is no ad to pick.
     */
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
            /**
             * An ad is either an image or a video, per the class comment, so one of these two is
             * expected to be null or empty.
             */
            private String image;
            private String video;
            /**
             * url, contentid and appid point to what a tap opens; the ints read 0 when missing.
             */
            private String url;
            private int contentid;
            private int appid;
            private int poster_id;
            /**
             * Seconds the ad stays on screen; 0 when the answer leaves it out.
             */
            private int time;
            /**
             * An int flag like the Style ones, 0 when missing.
             */
            private int is_skip;
            /**
             * A boolean, unlike the int flags around it: false when missing.
             */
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
