/*
 * Holds one link row pairing a group with a camera. Each side is named both by a nullable Long key
 * and by a primitive long id, with plain accessors and no check that the two agree.
 */
package com.dalvafen.http.pojo.device.database;

public class LocalGroupJoinCameraInfo {
    private Long _id;
    private Long group_key; //LocalGroupInfo的identity

    /**
     * Primitive, so it defaults to 0, while group_key can stay null when unset.
     */
    private long group_id;
    private Long camera_key;//LocalCameraInfo的identity
    private long camera_id;

    public long getCamera_id() {
        return this.camera_id;
    }

    public Long getCamera_key() {
        return this.camera_key;
    }

    public long getGroup_id() {
        return this.group_id;
    }

    public Long getGroup_key() {
        return this.group_key;
    }

    public Long get_id() {
        return this._id;
    }

    public void setCamera_id(long camera_id) {
        this.camera_id = camera_id;
    }

    public void setCamera_key(Long camera_key) {
        this.camera_key = camera_key;
    }

    public void setGroup_id(long group_id) {
        this.group_id = group_id;
    }

    public void setGroup_key(Long group_key) {
        this.group_key = group_key;
    }

    public void set_id(Long id) {
        this._id = id;
    }

    /**
     * Arguments alternate key and id (group_key, group_id, camera_key, camera_id). Swapped
     * arguments still compile because long and Long convert into each other, and a null Long
     * passed where a long is expected throws NullPointerException.
     */
    public LocalGroupJoinCameraInfo(Long id, Long group_key, long group_id, Long camera_key, long camera_id) {
        this._id = id;
        this.group_key = group_key;
        this.group_id = group_id;
        this.camera_key = camera_key;
        this.camera_id = camera_id;
    }

    public LocalGroupJoinCameraInfo() {
    }
}
