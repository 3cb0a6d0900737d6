package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * Top navigation entries.
 */
public class TopNavListEntity implements Serializable {

    /**
     * One entry: its image, and its style ("wt" shows the weather's icon instead, kept in
     * weather once asked for).
     */
    public static class TopNavEntity implements Serializable {
        private String img;
        private String direct_style = "";
        private WeatherEntity weather;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getDirect_style() {
            return direct_style;
        }

        public void setDirect_style(String direct_style) {
            this.direct_style = direct_style == null ? "" : direct_style;
        }

        public WeatherEntity getWeather() {
            return weather;
        }

        public void setWeather(WeatherEntity weather) {
            this.weather = weather;
        }
    }
}
