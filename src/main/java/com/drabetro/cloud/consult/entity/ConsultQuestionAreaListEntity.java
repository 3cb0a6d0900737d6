/*
 * Wraps a list of ConsultQuestionAreaEntity options under lists; the field is null until set.
 */
package com.drabetro.cloud.consult.entity;

import java.io.Serializable;
import java.util.List;

/** Server data: ConsultQuestionAreaListEntity. */
public class ConsultQuestionAreaListEntity implements Serializable {
    private List<ConsultQuestionAreaEntity> lists;

    public List<ConsultQuestionAreaEntity> getLists() { return lists; }

    public void setLists(List<ConsultQuestionAreaEntity> lists) { this.lists = lists; }

}
