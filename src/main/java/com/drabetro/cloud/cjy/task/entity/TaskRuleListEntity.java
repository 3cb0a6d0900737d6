package com.drabetro.cloud.cjy.task.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the member's points detail, the latest first, and whether more pages follow.
 */
public class TaskRuleListEntity implements Serializable {
    private List<TaskRuleEntity> lists;
    private boolean nextpage;

    public List<TaskRuleEntity> getLists() {
        return lists;
    }

    public void setLists(List<TaskRuleEntity> lists) {
        this.lists = lists;
    }

    public boolean isNextpage() {
        return nextpage;
    }

    public void setNextpage(boolean nextpage) {
        this.nextpage = nextpage;
    }
}
