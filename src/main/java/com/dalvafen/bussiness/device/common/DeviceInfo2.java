/*
 * Abstract device description with public name, id and address fields, a free tag object and a
 * properties map; subclasses supply the title, kind, path, description text and request
 * parameters.
 */
package com.dalvafen.bussiness.device.common;

import java.util.Map;

public abstract class DeviceInfo2 {
    public String name;
    public String id;
    public String address;

    protected Object tag;

    protected Map<String, String> properties;

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public abstract String getTitle();

    public abstract int getKind();

    /**
     * Returns null unless a subclass overrides it.
     */
    public String getSubtitle() {
        return null;
    }

    public abstract Map<String, String> buildParams();

    public abstract String getPath();

    public abstract String getDescription(boolean lowercase);
}
