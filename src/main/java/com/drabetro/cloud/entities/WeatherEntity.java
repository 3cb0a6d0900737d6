package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * The weather where the member is, with the icon that pictures it.
 */
public class WeatherEntity implements Serializable {
    private Weather weather;

    public Weather getWeather() {
        return weather;
    }

    public void setWeather(Weather weather) {
        this.weather = weather;
    }

    public static class Weather implements Serializable {
        private String thumb;

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }
    }
}
