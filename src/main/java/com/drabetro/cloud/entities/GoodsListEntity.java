package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

/**
 * The goods of the points mall, with the mall's exchange statement.
 */
public class GoodsListEntity implements Serializable {
    private List<GoodsEntity> lists;
    private String statement;

    public List<GoodsEntity> getLists() {
        return lists;
    }

    public void setLists(List<GoodsEntity> lists) {
        this.lists = lists;
    }

    public String getStatement() {
        return statement;
    }

    public void setStatement(String statement) {
        this.statement = statement;
    }
}
