package com.drabetro.cloud.rongjun.code.entity;

import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.rongjun.code.PersonAttr;

import java.io.Serializable;
import java.util.List;

/**
 * The setting of the RongJun code: the business news item (content), the person attributes an
 * applicant can pick (types) and the districts of the domicile.
 */
public class RongJunSettingEntity implements Serializable {
    private NewItem content;
    private List<PersonAttr> types;
    private List<District> districts;

    public NewItem getContent() {
        return content;
    }

    public void setContent(NewItem content) {
        this.content = content;
    }

    public List<PersonAttr> getTypes() {
        return types;
    }

    public void setTypes(List<PersonAttr> types) {
        this.types = types;
    }

    public List<District> getDistricts() {
        return districts;
    }

    public void setDistricts(List<District> districts) {
        this.districts = districts;
    }

    /** A district by its name. */
    public static class District implements Serializable {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
