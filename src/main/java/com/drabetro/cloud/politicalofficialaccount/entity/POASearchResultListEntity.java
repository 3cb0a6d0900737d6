/*
 * A search response split into three sections. Each section is one page of a single kind with its
 * own next-page flag, so each kind can be paged on its own. The generic Section fixes the element
 * type per section: accounts for gov, consult items for politics and information items for
 * information.
 */
package com.drabetro.cloud.politicalofficialaccount.entity;

import com.drabetro.cloud.consult.entity.ConsultNewsItem;

import java.io.Serializable;
import java.util.List;

/** A government-account search result: the accounts, questions and information found. */
public class POASearchResultListEntity implements Serializable {
    private Section<POAAccountEntity> gov;
    private Section<ConsultNewsItem> politics;
    private Section<POAInfoItemEntity> information;

    /** One part of the result: a page of items and whether more follow. */
    public static class Section<T> implements Serializable {
        private List<T> data;
        /**
         * false when this section's page is the last one. Because an unset boolean reads false, a
         * missing flag also means no further page.
         */
        private boolean nextpage;

        public List<T> getData() { return data; }

        public void setData(List<T> data) { this.data = data; }

        public boolean isNextpage() { return nextpage; }

        public void setNextpage(boolean nextpage) { this.nextpage = nextpage; }
    }

    public Section<POAAccountEntity> getGov() { return gov; }

    public void setGov(Section<POAAccountEntity> gov) { this.gov = gov; }

    public Section<ConsultNewsItem> getPolitics() { return politics; }

    public void setPolitics(Section<ConsultNewsItem> politics) { this.politics = politics; }

    public Section<POAInfoItemEntity> getInformation() { return information; }

    public void setInformation(Section<POAInfoItemEntity> information) { this.information = information; }
}
