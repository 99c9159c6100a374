/*
 * Holds a stored device setup: an ordering flag, an order list of untyped entries, a list of IP
 * device records and a list of status entries, all passed through their accessors by reference.
 */
package com.dalvafen.http.pojo.user;

import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.device.IPDeviceInfo;

import java.io.Serializable;
import java.util.List;

public class PrivateStoreInfo extends BaseInfo implements Serializable {
    /**
     * A fixed id stops Java serialization from deriving one from the class shape, so adding a
     * field does not by itself make older streams unreadable; every list element must itself be
     * serializable when written, or writeObject throws NotSerializableException.
     */
    protected static final long serialVersionUID = -6806299542075342586L;

    private boolean orderByDeviceID;
    private List<Object> order;
    private List<IPDeviceInfo> ipList;
    private List<ConvenientStatusInfo> convenient;

    public boolean isOrderByDeviceID() {
        return orderByDeviceID;
    }

    public List<Object> getOrder() {
        return order;
    }

    public List<IPDeviceInfo> getIpList() {
        return ipList;
    }

    public List<ConvenientStatusInfo> getConvenient() {
        return convenient;
    }

    public void setOrderByDeviceID(boolean orderByDeviceID) {
        this.orderByDeviceID = orderByDeviceID;
    }

    public void setOrder(List<Object> order) {
        this.order = order;
    }

    public void setIpList(List<IPDeviceInfo> ipList) {
        this.ipList = ipList;
    }

    public void setConvenient(List<ConvenientStatusInfo> convenient) {
        this.convenient = convenient;
    }
}
