/*
 * One pickable option with an id, a name, an area id and a type id, plus a selected flag.
 * QuestionOptionAdapter reads name and selected, and ConsultSelectSpinner lists the names.
 */
package com.drabetro.cloud.consult.entity;

import java.io.Serializable;
import java.util.List;

/** Server data: ConsultQuestionAreaEntity. */
public class ConsultQuestionAreaEntity implements Serializable {
    private int id;
    private String name;
    /**
     * View state kept on the entity; it stays false until set.
     */
    private boolean selected;
    private int areaid;
    private int typeid;

    public int getId() { return id; }

    public void setId(int id) { this.id = id; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public boolean isSelected() { return selected; }

    public void setSelected(boolean selected) { this.selected = selected; }

    public int getAreaid() { return areaid; }

    public void setAreaid(int areaid) { this.areaid = areaid; }

    public int getTypeid() { return typeid; }

    public void setTypeid(int typeid) { this.typeid = typeid; }

}
