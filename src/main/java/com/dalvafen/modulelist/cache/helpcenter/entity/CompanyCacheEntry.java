/*
 * Stores one JSON payload for each user and company, along with a creation time, as a mutable
 * bean. Equality and hashing look only at id, user id and payload. Two entries that differ only in
 * company id or creation time are therefore treated as equal.
 */
package com.dalvafen.modulelist.cache.helpcenter.entity;

import java.util.Objects;

/**
 * 公司数据库实体类
 */

public class CompanyCacheEntry {

    /**
     * All fields here are boxed or references and may be null; equals compares them with
     * Objects.equals, so two null ids match.
     */
    private Long id;

    private String userId;

    private String companyId;

    private String json;

    private Long createTime;

    public String getCompanyId() {
        return companyId;
    }

    public String getJson() {
        return json;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public String getUserId() {
        return userId;
    }

    public Long getId() {
        return id;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || CompanyCacheEntry.class != o.getClass())
            return false;
        CompanyCacheEntry entry = (CompanyCacheEntry) o;
        return Objects.equals(this.id, entry.id) && Objects.equals(this.userId, entry.userId) && Objects.equals(this.json, entry.json);
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, userId, json);
    }

    @Override
    public String toString() {
        // companyId is left out of this text; only the id, user, payload and creation time appear.
        return "{" + "\"_id\":" + id + ",\"userId\":\"" + userId + "\",\"json\":\"" + json + "\"" + ",\"createTime\":\"" + createTime + "\"}";
    }

}
