/*
 * A section header of a combined search result. It holds its name, which becomes the row text, and
 * two display flags for its top and bottom, both false until set.
 */
package com.drabetro.cloud.politicalofficialaccount.entity;

import java.io.Serializable;
import java.util.List;

/** Server data: CategoryEntity. */
public class CategoryEntity implements Serializable {
    private String name;
    private boolean bottomVisible;
    private boolean topVisible;

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public boolean isBottomVisible() { return bottomVisible; }

    public void setBottomVisible(boolean bottomVisible) { this.bottomVisible = bottomVisible; }

    public boolean isTopVisible() { return topVisible; }

    public void setTopVisible(boolean topVisible) { this.topVisible = topVisible; }

}
