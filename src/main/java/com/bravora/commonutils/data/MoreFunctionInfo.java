package com.bravora.commonutils.data;

/**
 * An entry of the live view's "more" panel: its name (a string resource), its icon (a mipmap,
 * 0 for a switch row), its id, and for a switch whether it is on.
 */
public class MoreFunctionInfo {

    private final int function_name;
    private final int funciotn_icon;
    private final int id;
    private boolean checked;

    public MoreFunctionInfo(int functionName, int functionIcon, int id) {
        this.function_name = functionName;
        this.funciotn_icon = functionIcon;
        this.id = id;
    }

    public int getFunction_name() {
        return function_name;
    }

    public int getFunciotn_icon() {
        return funciotn_icon;
    }

    public int getId() {
        return id;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
