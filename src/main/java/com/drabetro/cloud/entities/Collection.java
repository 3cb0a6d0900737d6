package com.drabetro.cloud.entities;

/**
 * Whether the member has collected an item.
 */
public class Collection {
    private boolean is_collected;

    public boolean is_collected() { return is_collected; }
    public void setIs_collected(boolean is_collected) { this.is_collected = is_collected; }
}
