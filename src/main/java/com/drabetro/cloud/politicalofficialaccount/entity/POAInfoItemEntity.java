package com.drabetro.cloud.politicalofficialaccount.entity;

import com.drabetro.cloud.entities.NewItem;

/** An information item of a government account, shown with a search word marked. */
public class POAInfoItemEntity extends NewItem {
    private String icon;
    private boolean bottomVisible = true;
    public String highlightWord;

    public String getIcon() { return icon; }

    public void setIcon(String icon) { this.icon = icon; }

    public boolean isBottomVisible() { return bottomVisible; }

    public void setBottomVisible(boolean bottomVisible) { this.bottomVisible = bottomVisible; }
}
