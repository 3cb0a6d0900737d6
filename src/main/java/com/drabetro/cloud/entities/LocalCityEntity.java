/*
 * Describes region data as a serializable bean: the current area, a version string, a list of
 * named areas and a list of regions. Regiondata stores every value, ids and level included, as a
 * String. Areaname keeps its ids as boxed Integers that stay null when absent. Both lists are
 * plain getters and setters and can be null when not supplied.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

/**
 * 地区
 */
public class LocalCityEntity implements Serializable {
    private String version;
    /**
     * A bare String; this class does not link it to either list, so matching it against an entry
     * is left to the caller.
     */
    private String nowarea;
    private List<Areaname> areaname;
    private List<Regiondata> regiondata;

    public List<Areaname> getAreaname() {
        return areaname;
    }

    public String getNowarea() {
        return nowarea;
    }

    public List<Regiondata> getRegiondata() {
        return regiondata;
    }

    public String getVersion() {
        return version;
    }

    public void setAreaname(List<Areaname> areaname) {
        this.areaname = areaname;
    }

    public void setNowarea(String nowarea) {
        this.nowarea = nowarea;
    }

    public void setRegiondata(List<Regiondata> regiondata) {
        this.regiondata = regiondata;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Each region names its own regionid and a parent_id, both Strings, so any parent lookup
     * compares text, e.g. "12" against "12", not numbers.
     */
    public static class Regiondata implements Serializable {
        private String level;
        private String name;
        private String parent_id;
        private String regionid;

        public String getLevel() {
            return level;
        }

        public String getName() {
            return name;
        }

        public String getParent_id() {
            return parent_id;
        }

        public String getRegionid() {
            return regionid;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setParent_id(String parent_id) {
            this.parent_id = parent_id;
        }

        public void setRegionid(String regionid) {
            this.regionid = regionid;
        }
    }

    /**
     * Its regionid is an Integer while Regiondata's is a String, so matching an area to a region
     * needs a conversion, and a null Integer has to be handled first.
     */
    public static class Areaname implements Serializable {
        private Integer menuid;
        private Integer regionid;
        private String regionname;
        private Integer shareid;
        private String showname;

        public Integer getMenuid() {
            return menuid;
        }

        public Integer getRegionid() {
            return regionid;
        }

        public String getRegionname() {
            return regionname;
        }

        public Integer getShareid() {
            return shareid;
        }

        public String getShowname() {
            return showname;
        }

        public void setMenuid(Integer menuid) {
            this.menuid = menuid;
        }

        public void setRegionid(Integer regionid) {
            this.regionid = regionid;
        }

        public void setRegionname(String regionname) {
            this.regionname = regionname;
        }

        public void setShareid(Integer shareid) {
            this.shareid = shareid;
        }

        public void setShowname(String showname) {
            this.showname = showname;
        }
    }
}
