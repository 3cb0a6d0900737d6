/*
 * Wraps a state flag and a nested JsSdkMenuLevelEntity whose single int field, menulevel, defaults
 * to 0; neither class is Serializable.
 */
package com.drabetro.cloud.entities;

/**
 * The bridge's reply about the app: the page's menu level.
 */
public class JsSdkAppEntity {
    private boolean state;
    /**
     * Null until set, whatever state holds.
     */
    private JsSdkMenuLevelEntity data;

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public JsSdkMenuLevelEntity getData() {
        return data;
    }

    public void setData(JsSdkMenuLevelEntity data) {
        this.data = data;
    }

    public static class JsSdkMenuLevelEntity {
        /**
         * An int with no range check; 0 until set.
         */
        private int menulevel;

        public int getMenulevel() {
            return menulevel;
        }

        public void setMenulevel(int menulevel) {
            this.menulevel = menulevel;
        }
    }
}
