/*
 * Plain serializable pair of an area id and a name, stored without checks; an unset id reads 0 and
 * an unset name reads null.
 */
package com.drabetro.cloud.consult.entity;

import java.io.Serializable;
import java.util.List;

/** Server data: ConsultAreaItemEntity. */
public class ConsultAreaItemEntity implements Serializable {
    private int areaid;
    private String name;

    public int getAreaid() { return areaid; }

    public void setAreaid(int areaid) { this.areaid = areaid; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

}
