/*
 * One page of information items from a search. nextpage tells whether a further page follows, and
 * data stays null when it is never set.
 */
package com.drabetro.cloud.politicalofficialaccount.entity;

import java.io.Serializable;
import java.util.List;

/** Server data: POASearchInfoListEntity. */
public class POASearchInfoListEntity implements Serializable {
    private List<POAInfoItemEntity> data;
    private boolean nextpage;

    public List<POAInfoItemEntity> getData() { return data; }

    public void setData(List<POAInfoItemEntity> data) { this.data = data; }

    public boolean isNextpage() { return nextpage; }

    public void setNextpage(boolean nextpage) { this.nextpage = nextpage; }

}
