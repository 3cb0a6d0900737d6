package com.drabetro.cloud.cjy.task.entity;

import java.io.Serializable;

/**
 * The member's grade: the current level, the next one with the growth it takes, and whether the
 * member has moved up a level since the grade was last shown.
 */
public class LevelEntity implements Serializable {
    private MyLevelEntity my_level;
    private GradeEntity next_level;
    private Upgraded is_upgraded;

    public MyLevelEntity getMy_level() {
        return my_level;
    }

    public void setMy_level(MyLevelEntity my_level) {
        this.my_level = my_level;
    }

    public GradeEntity getNext_level() {
        return next_level;
    }

    public void setNext_level(GradeEntity next_level) {
        this.next_level = next_level;
    }

    public Upgraded getIs_upgraded() {
        return is_upgraded;
    }

    public void setIs_upgraded(Upgraded is_upgraded) {
        this.is_upgraded = is_upgraded;
    }

    /**
     * A level-up: whether there is one, and the level reached.
     */
    public static class Upgraded implements Serializable {
        private boolean status;
        private GradeEntity info;

        public boolean getStatus() {
            return status;
        }

        public void setStatus(boolean status) {
            this.status = status;
        }

        public GradeEntity getInfo() {
            return info;
        }

        public void setInfo(GradeEntity info) {
            this.info = info;
        }
    }
}
