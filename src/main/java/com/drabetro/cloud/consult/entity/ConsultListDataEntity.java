/*
 * Holds one page of a consult list as received: flash items, data items, showtype entries and a
 * nextpage flag, with no logic of its own.
 */
package com.drabetro.cloud.consult.entity;

import java.io.Serializable;
import java.util.List;

/** Server data: ConsultListDataEntity. */
public class ConsultListDataEntity implements Serializable {
    /**
     * flash and data share the ConsultNewsItem type, so either list can go to
     * ConsultNewsListAdapter.
     */
    private List<ConsultNewsItem> flash;
    private List<ConsultNewsItem> data;
    private List<com.drabetro.cloud.entities.ShowtypeEntity> showtype;
    /**
     * An unset nextpage reads false.
     */
    private boolean nextpage;

    public List<ConsultNewsItem> getFlash() { return flash; }

    public void setFlash(List<ConsultNewsItem> flash) { this.flash = flash; }

    public List<ConsultNewsItem> getData() { return data; }

    public void setData(List<ConsultNewsItem> data) { this.data = data; }

    public List<com.drabetro.cloud.entities.ShowtypeEntity> getShowtype() { return showtype; }

    public void setShowtype(List<com.drabetro.cloud.entities.ShowtypeEntity> showtype) { this.showtype = showtype; }

    public boolean isNextpage() { return nextpage; }

    public void setNextpage(boolean nextpage) { this.nextpage = nextpage; }

}
