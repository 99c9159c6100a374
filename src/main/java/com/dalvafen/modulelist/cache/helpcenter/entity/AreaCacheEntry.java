/*
 * Caches a JSON text for each user, company and area, with the time it was last updated, as a
 * mutable bean. Equality and hashing cover all six fields, so two entries are equal only when id,
 * owner, company, area, payload and update time all match. Changing any field after an entry is
 * placed in a hash set or map changes its hash.
 */
package com.dalvafen.modulelist.cache.helpcenter.entity;

import java.util.Objects;

public class AreaCacheEntry {
    /**
     * Primitive, so an entry that has not been stored reads as 0 rather than null.
     */
    private long id;

    private String userId;

    private String companyId;

    private String area;

    private String json;

    /**
     * Kept exactly as passed to setUpdateTime, and compared by value in equals.
     */
    private long updateTime;

    public String getArea() {
        return area;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getJson() {
        return json;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || AreaCacheEntry.class != o.getClass())
            return false;
        AreaCacheEntry entry = (AreaCacheEntry) o;
        // Objects.equals lets any of the four string fields be null on both sides and still match.
        return (this.id == entry.id) && (this.updateTime == entry.updateTime) && Objects.equals(this.userId, entry.userId) && Objects.equals(this.companyId, entry.companyId) && Objects.equals(this.area, entry.area) && Objects.equals(this.json, entry.json);
    }

    public long getId() {
        return id;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setId(long id) {
        this.id = id;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, userId, companyId, area, json, updateTime);
    }

    @Override
    public String toString() {
        // The id and update time are written unquoted and the string fields inside quotes, giving
        // text that starts like {"_id":3,"userId":"...".
        return "{" + "\"_id\":" + id + ",\"userId\":\"" + userId + "\",\"companyId\":\"" + companyId + "\",\"area\":\"" + area + "\"" + ",\"json\":\"" + json + "\",\"updateTime\":" + updateTime + "}";
    }
}
