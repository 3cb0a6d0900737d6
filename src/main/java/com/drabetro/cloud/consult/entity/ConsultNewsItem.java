package com.drabetro.cloud.consult.entity;

import com.drabetro.cloud.entities.NewItem;

/** A question of a consult list: a news item with its icon, shown with a search word marked. */
public class ConsultNewsItem extends NewItem {
    private String icon;
    private boolean bottomVisible = true;
    public String highlightWord;

    public String getIcon() { return icon; }

    public void setIcon(String icon) { this.icon = icon; }

    public boolean isBottomVisible() { return bottomVisible; }

    public void setBottomVisible(boolean bottomVisible) { this.bottomVisible = bottomVisible; }
}
