package com.dalvafen.http.pojo.share;

/**
 * A user a device is shared with.
 */
public class ShareUserInfo {
    private String share_id;
    private String username;
    private boolean checked;

    public String getShare_id() {
        return share_id;
    }

    public void setShare_id(String share_id) {
        this.share_id = share_id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
