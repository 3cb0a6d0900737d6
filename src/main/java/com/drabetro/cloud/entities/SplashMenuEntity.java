package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

/**
 * The app's menus, in the order the home shows them as tabs.
 */
public class SplashMenuEntity implements Serializable {
    private List<MenuEntity> menu;

    public List<MenuEntity> getMenu() {
        return menu;
    }

    public void setMenu(List<MenuEntity> menu) {
        this.menu = menu;
    }
}
