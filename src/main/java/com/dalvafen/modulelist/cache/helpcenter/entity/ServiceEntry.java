/*
 * Caches one service's description for a user: its id, display name, an SDK support flag and a
 * JSON payload, plus the update time. equals and hashCode both cover all seven fields, including
 * the id, so one entry equals another only when every field matches. Altering any field after the
 * entry is placed in a hash set or map changes where it hashes.
 */
package com.dalvafen.modulelist.cache.helpcenter.entity;

import java.util.Objects;

public class ServiceEntry {
    private Long id;

    private String userId;

    private String serviceId;

    private String serviceName;

    /**
     * Boxed, so absence is null; equals compares it with Objects.equals rather than ==, which
     * matters for boxed values outside the small cached range.
     */
    private Integer supportSdk;

    private String json;

    /**
     * Boxed and nullable, unlike the primitive update time of the area cache entry.
     */
    private Long updateTime;

    public String getJson() {
        return json;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public Integer getSupportSdk() {
        return supportSdk;
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || ServiceEntry.class != o.getClass())
            return false;
        ServiceEntry entry = (ServiceEntry) o;
        return Objects.equals(this.id, entry.id) && Objects.equals(this.userId, entry.userId) && Objects.equals(this.serviceId, entry.serviceId) && Objects.equals(this.serviceName, entry.serviceName) && Objects.equals(this.supportSdk, entry.supportSdk) && Objects.equals(this.json, entry.json) && Objects.equals(this.updateTime, entry.updateTime);
    }

    public Long getId() {
        return id;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setSupportSdk(Integer supportSdk) {
        this.supportSdk = supportSdk;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, userId, serviceId, serviceName, supportSdk, json, updateTime);
    }

    @Override
    public String toString() {
        // supportSdk and updateTime are written without quotes, as numbers, while the string
        // fields are quoted; a null number prints as the bare word null.
        return "{" + "\"_id\":" + id + ",\"userId\":\"" + userId + "\",\"serviceId\":\"" + serviceId + "\",\"serviceName\"" + ":\"" + serviceName + "\",\"supportSdk\":" + supportSdk + "" + ",\"json\":\"" + json + "\",\"updateTime\":" + updateTime + "}";
    }
}
