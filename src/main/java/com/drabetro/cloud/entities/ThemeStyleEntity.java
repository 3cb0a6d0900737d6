package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

/**
 * One theme of the start config; is_sync 1 offers it for choosing. A chosen theme colours the app
 * with its color and shows the files of its resources (urls), which are downloaded first.
 */
public class ThemeStyleEntity implements Serializable {
    private int id;
    private String name;
    private String thumb;
    private String color;
    private List<String> resources;
    private int is_sync;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public List<String> getResources() {
        return resources;
    }

    public void setResources(List<String> resources) {
        this.resources = resources;
    }

    public int getIs_sync() {
        return is_sync;
    }

    public void setIs_sync(int is_sync) {
        this.is_sync = is_sync;
    }
}
