/*
 * Carries one show type from the server as an int id and a name, with plain accessors and no other
 * logic.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

/** Server data: ShowtypeEntity. */
public class ShowtypeEntity implements Serializable {
    private int id;
    private String name;

    public int getId() { return id; }

    public void setId(int id) { this.id = id; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

}
