/*
 * Holds one identity's ID and alias as plain strings, both null until set.
 */
package com.bradelor.moduleperson.pojo;

public class LvShareInfo {
    private String identityId,identityAlias;

    public String getIdentityAlias() {
        return identityAlias;
    }

    public String getIdentityId() {
        return identityId;
    }

    public void setIdentityAlias(String identityAlias) {
        this.identityAlias = identityAlias;
    }

    public void setIdentityId(String identityId) {
        this.identityId = identityId;
    }
}
