package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * One theme of the start config; is_sync 1 offers it for choosing.
 */
public class ThemeStyleEntity implements Serializable {
    private int is_sync;

    public int getIs_sync() {
        return is_sync;
    }

    public void setIs_sync(int is_sync) {
        this.is_sync = is_sync;
    }
}
