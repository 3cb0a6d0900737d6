/*
 * Wraps a list of ConsultAreaEntity records under lists; the field is null until set.
 */
package com.drabetro.cloud.consult.entity;

import java.io.Serializable;
import java.util.List;

/** Server data: POAConsultAreaListEntity. */
public class POAConsultAreaListEntity implements Serializable {
    private List<ConsultAreaEntity> lists;

    public List<ConsultAreaEntity> getLists() { return lists; }

    public void setLists(List<ConsultAreaEntity> lists) { this.lists = lists; }

}
