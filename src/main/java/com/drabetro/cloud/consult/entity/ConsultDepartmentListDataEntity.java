/*
 * Wraps a list of departments under lists; the field is null until it is set.
 */
package com.drabetro.cloud.consult.entity;

import java.io.Serializable;
import java.util.List;

/** Server data: ConsultDepartmentListDataEntity. */
public class ConsultDepartmentListDataEntity implements Serializable {
    private List<ConsultDepartmentEntity> lists;

    public List<ConsultDepartmentEntity> getLists() { return lists; }

    public void setLists(List<ConsultDepartmentEntity> lists) { this.lists = lists; }

}
