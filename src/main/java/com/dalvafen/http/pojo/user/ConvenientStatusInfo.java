/*
 * Serializable holder of an int atHomeStatus and an untyped device_id.
 */
package com.dalvafen.http.pojo.user;

import java.io.Serializable;

public class ConvenientStatusInfo implements Serializable {
    /**
     * The fixed serialVersionUID keeps Java deserialization of stored instances working as long as
     * the field layout stays compatible.
     */
    protected static final long serialVersionUID = 3607978332965208801L;

    private int atHomeStatus;
    /**
     * Typed as Object, so any value can be stored; callers must check its runtime type before
     * casting.
     */
    private Object device_id;

    public int getAtHomeStatus() {
        return atHomeStatus;
    }

    public Object getDevice_id() {
        return device_id;
    }

    public void setAtHomeStatus(int atHomeStatus) {
        this.atHomeStatus = atHomeStatus;
    }

    public void setDevice_id(Object device_id) {
        this.device_id = device_id;
    }
}
