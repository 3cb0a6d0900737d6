/*
 * Plain serializable holder for one area record: an int id, an int level and a name, each with an
 * unchecked getter and setter.
 */
package com.drabetro.cloud.consult.entity;

import java.io.Serializable;
import java.util.List;

/** Server data: ConsultAreaEntity. */
public class ConsultAreaEntity implements Serializable {
    private int current_id;
    /**
     * level is stored as received; its range is not checked here.
     */
    private int level;
    private String name;

    public int getCurrent_id() { return current_id; }

    public void setCurrent_id(int current_id) { this.current_id = current_id; }

    public int getLevel() { return level; }

    public void setLevel(int level) { this.level = level; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

}
