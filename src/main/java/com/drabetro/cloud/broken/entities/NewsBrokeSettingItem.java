/*
 * Holds one notice string, read and written through its getter and setter, nothing else.
 */
package com.drabetro.cloud.broken.entities;

import java.io.Serializable;
import java.util.List;

/** Server data: NewsBrokeSettingItem. */
public class NewsBrokeSettingItem implements Serializable {
    private String notice;

    public String getNotice() { return notice; }

    public void setNotice(String notice) { this.notice = notice; }

}
