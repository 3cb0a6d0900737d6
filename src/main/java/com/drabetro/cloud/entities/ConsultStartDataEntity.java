/*
 * Holds a level and three id and name pairs for province, city and area, each with a one-line
 * getter and setter. Ids are ints and names are Strings, so an unset pair reads as 0 and null;
 * nothing here checks that an id matches its name or that the pairs nest.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

/** Server data: ConsultStartDataEntity. */
public class ConsultStartDataEntity implements Serializable {
    /**
     * An int defaulting to 0; its values are not checked here.
     */
    private int level;
    private int province_id;
    private String province_name;
    private int city_id;
    private String city_name;
    private int area_id;
    private String area_name;

    public int getLevel() { return level; }

    public void setLevel(int level) { this.level = level; }

    public int getProvince_id() { return province_id; }

    public void setProvince_id(int province_id) { this.province_id = province_id; }

    public String getProvince_name() { return province_name; }

    public void setProvince_name(String province_name) { this.province_name = province_name; }

    public int getCity_id() { return city_id; }

    public void setCity_id(int city_id) { this.city_id = city_id; }

    public String getCity_name() { return city_name; }

    public void setCity_name(String city_name) { this.city_name = city_name; }

    public int getArea_id() { return area_id; }

    public void setArea_id(int area_id) { this.area_id = area_id; }

    public String getArea_name() { return area_name; }

    public void setArea_name(String area_name) { this.area_name = area_name; }

}
