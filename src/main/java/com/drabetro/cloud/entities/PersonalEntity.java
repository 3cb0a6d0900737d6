package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

/**
 * A member's personalised page as it is cached: its menu with the items it shows.
 */
public class PersonalEntity implements Serializable {
    private Menu menu;

    public Menu getMenu() {
        return menu;
    }

    public void setMenu(Menu menu) {
        this.menu = menu;
    }

    public static class Menu implements Serializable {
        private List<PersonalNewItem> personalNewItems;

        public List<PersonalNewItem> getPersonalNewItems() {
            return personalNewItems;
        }

        public void setPersonalNewItems(List<PersonalNewItem> personalNewItems) {
            this.personalNewItems = personalNewItems;
        }
    }
}
