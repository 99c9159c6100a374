package com.bravora.commonutils.odm;

import java.io.Serializable;
import java.util.List;

/**
 * Class: JAHelp
 * Description: the help pages of JAHelp.json, each a name and its rows of cells (texts or
 * images).
 */
public class JAHelp {

    private List<HelpsBean> helps;

    /**
     * A help page; it is handed to the help screen in an intent, hence Serializable.
     */
    public static class HelpsBean implements Serializable {

        private String name;
        private List<List<RowsBean>> rows;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<List<RowsBean>> getRows() {
            return rows;
        }

        public void setRows(List<List<RowsBean>> rows) {
            this.rows = rows;
        }

        /**
         * One cell: its type (0 text, 1 image), its value (a string or mipmap resource name) and,
         * for text, its colour ("#RRGGBB") and size.
         */
        public static class RowsBean implements Serializable {

            private int type;
            private String value;
            private String textColor;
            private String textSize;

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }

            public String getTextColor() {
                return textColor;
            }

            public void setTextColor(String textColor) {
                this.textColor = textColor;
            }

            public String getTextSize() {
                return textSize;
            }

            public void setTextSize(String textSize) {
                this.textSize = textSize;
            }
        }
    }
}
