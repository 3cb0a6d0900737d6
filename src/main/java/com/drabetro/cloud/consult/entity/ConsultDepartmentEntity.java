/*
 * Carries a department's ids and name together with two view flags. ConsultDepartmentAdapter reads
 * selected to draw the check mark, and bottomVisible starts out true.
 */
package com.drabetro.cloud.consult.entity;

import java.io.Serializable;

/** A department (or media outlet) a question can go to; cid names it in the question. */
public class ConsultDepartmentEntity implements Serializable {
    private int id;
    private String pid;
    private String cid;
    private String name;
    private boolean selected;
    /**
     * Starts true, so an entity built by either constructor shows its bottom until this is set
     * false.
     */
    private boolean bottomVisible = true;

    /**
     * Leaves every field at its default, for filling through the setters.
     */
    public ConsultDepartmentEntity() {
    }

    /**
     * Builds a local entry from only a name and a selection; id stays 0 and pid and cid stay null.
     */
    public ConsultDepartmentEntity(String name, boolean selected) {
        this.name = name;
        this.selected = selected;
    }

    public int getId() { return id; }

    public void setId(int id) { this.id = id; }

    public String getPid() { return pid; }

    public void setPid(String pid) { this.pid = pid; }

    public String getCid() { return cid; }

    public void setCid(String cid) { this.cid = cid; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public boolean isSelected() { return selected; }

    public void setSelected(boolean selected) { this.selected = selected; }

    public boolean isBottomVisible() { return bottomVisible; }

    public void setBottomVisible(boolean bottomVisible) { this.bottomVisible = bottomVisible; }
}
