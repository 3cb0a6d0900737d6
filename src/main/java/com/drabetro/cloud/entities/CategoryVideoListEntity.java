package com.drabetro.cloud.entities;

/**
 * One page of a category's videos.
 */
public class CategoryVideoListEntity {
    private NewsItemEntity list;

    public NewsItemEntity getList() { return list; }
    public void setList(NewsItemEntity list) { this.list = list; }
}
