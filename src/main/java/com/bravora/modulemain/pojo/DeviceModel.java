/*
 * Value pair of a device id and a module name. equals and hashCode both use exactly these two
 * fields, so equal instances collapse to one entry in a HashSet or HashMap.
 */
package com.bravora.modulemain.pojo;

import java.util.Objects;

public class DeviceModel {
    private String eseeid;
    private String module;

    public DeviceModel(String eseeid, String module) {
        this.eseeid = eseeid;
        this.module = module;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass comparison means a subclass instance never equals a DeviceModel, even when
        // both fields match.
        if (o == null || getClass() != o.getClass()) return false;
        DeviceModel that = (DeviceModel) o;
        return Objects.equals(eseeid, that.eseeid) && Objects.equals(module, that.module);
    }

    public String getEseeid() {
        return eseeid;
    }

    public String getModule() {
        return module;
    }

    @Override
    public int hashCode() {
        return Objects.hash(eseeid, module);
    }

    /**
     * Changing either field on an instance that is already in a HashSet or HashMap changes its
     * hash, and the entry can no longer be found. Remove the instance before calling a setter.
     */
    public void setEseeid(String eseeid) {
        this.eseeid = eseeid;
    }

    public void setModule(String module) {
        this.module = module;
    }

    @Override
    public String toString() {
        return "DeviceModel{" +
                "eseeid='" + eseeid + '\'' +
                ", module='" + module + '\'' +
                '}';
    }
}
