package com.drabetro.cloud.entities;

import java.util.List;

/**
 * The bridge's reply to getLikeInfo: the asked items, each marked liked or not.
 */
public class LikeInfoTransferEntity {
    private List<JsSdkLikeEntity> data;

    public List<JsSdkLikeEntity> getData() {
        return data;
    }

    public void setData(List<JsSdkLikeEntity> data) {
        this.data = data;
    }
}
