package com.bradelor.moduleperson.adapter;

/**
 * Rows of the settings list; a switch row keeps its on/off state.
 */
public class SettingRecycleAdapter {

    public static class SwitchSetting {
        private boolean checked;

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
