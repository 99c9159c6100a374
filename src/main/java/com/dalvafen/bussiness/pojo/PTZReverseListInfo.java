/*
 * Bean holding the pan-tilt reverse configuration as a list of entries, each an eseeid string and
 * three boolean flags (vertical, horizontal, focusZoom). It has only getters, setters and
 * toString, with no logic linking them.
 */
package com.dalvafen.bussiness.pojo;

import java.util.List;

/**
 * 说明：云台反向的配置
 */
public class PTZReverseListInfo {

    /**
     * Null until setList is called; getList returns the stored reference itself, so a caller that
     * changes the returned list changes this object's list.
     */
    private List<PTZReverseInfo> list;

    public List<PTZReverseInfo> getList() {
        return list;
    }

    public void setList(List<PTZReverseInfo> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        // List concatenation calls each entry's toString, and prints "null" when no list has been
        // set.
        return "PTZReverseListInfo{" +
                "list=" + list +
                '}';
    }

    /**
     * Static nested, so entries can be created without an outer instance; all three flags default
     * to false.
     */
    public static class PTZReverseInfo{

        private String eseeid;
        private boolean vertical, horizontal, focusZoom;

        public String getEseeid() {
            return eseeid;
        }

        public boolean isFocusZoom() {
            return focusZoom;
        }

        public boolean isHorizontal() {
            return horizontal;
        }

        public boolean isVertical() {
            return vertical;
        }

        public void setEseeid(String eseeid) {
            this.eseeid = eseeid;
        }

        public void setFocusZoom(boolean focusZoom) {
            this.focusZoom = focusZoom;
        }

        public void setHorizontal(boolean horizontal) {
            this.horizontal = horizontal;
        }

        public void setVertical(boolean vertical) {
            this.vertical = vertical;
        }

        @Override
        public String toString() {
            return "PTZReverseInfo{" +
                    "eseeid='" + eseeid + '\'' +
                    ", vertical=" + vertical +
                    ", horizontal=" + horizontal +
                    ", focusZoom=" + focusZoom +
                    '}';
        }
    }
}
