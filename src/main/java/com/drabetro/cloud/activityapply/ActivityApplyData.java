/*
 * Holds one page of a member's activity applications as the list under data, which is null until
 * set.
 */
package com.drabetro.cloud.activityapply;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the member's activity applications.
 */
public class ActivityApplyData implements Serializable {
    private List<ActivityApplyItem> data;

    public List<ActivityApplyItem> getData() {
        return data;
    }

    public void setData(List<ActivityApplyItem> data) {
        this.data = data;
    }
}
