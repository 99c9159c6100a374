/*
 * Holds one stored set of channel parameters identified by a key string and a channel: a centre
 * point, a radius, three angle floats, an angle data string, an _index and a nullable _id. It is a
 * plain holder: getters return fields as stored and setters overwrite them, with no range checks
 * or derived values.
 */
package com.dalvafen.http.pojo.device.database;

public class LocalDeviceFishParam {
    /**
     * Boxed so it can be null, while the primitive fields default to 0 or 0.0f.
     */
    private Long _id;
    private String key;
    private int channel;
    private float centerX;
    private float centerY;
    private float radius;
    private float angleX;
    private float angleY;
    private float angleZ;
    /**
     * A string kept alongside the three float angles; nothing here keeps it consistent with
     * angleX, angleY or angleZ.
     */
    private String angleData;
    /**
     * Filled from the constructor parameter index and by set_index; the underscore appears only in
     * the field and accessor names.
     */
    private int _index;

    public String getAngleData() {
        return this.angleData;
    }

    public float getAngleX() {
        return this.angleX;
    }

    public float getAngleY() {
        return this.angleY;
    }

    public float getAngleZ() {
        return this.angleZ;
    }

    public float getCenterX() {
        return this.centerX;
    }

    public float getCenterY() {
        return this.centerY;
    }

    public int getChannel() {
        return this.channel;
    }

    public String getKey() {
        return this.key;
    }

    public float getRadius() {
        return this.radius;
    }

    public Long get_id() {
        return this._id;
    }

    public int get_index() {
        return this._index;
    }

    public void setAngleData(String angleData) {
        this.angleData = angleData;
    }

    public void setAngleX(float angleX) {
        this.angleX = angleX;
    }

    public void setAngleY(float angleY) {
        this.angleY = angleY;
    }

    public void setAngleZ(float angleZ) {
        this.angleZ = angleZ;
    }

    public void setCenterX(float centerX) {
        this.centerX = centerX;
    }

    public void setCenterY(float centerY) {
        this.centerY = centerY;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void set_id(Long id) {
        this._id = id;
    }

    public void set_index(int index) {
        this._index = index;
    }

    /**
     * Takes eleven arguments, with six floats in the order centerX, centerY, radius, angleX,
     * angleY, angleZ. Passing them in another order compiles but stores values in the wrong
     * fields.
     */
    public LocalDeviceFishParam(Long id, String key, int channel, float centerX, float centerY, float radius, float angleX, float angleY, float angleZ, String angleData, int index) {
        this._id = id;
        this.key = key;
        this.channel = channel;
        this.centerX = centerX;
        this.centerY = centerY;
        this.radius = radius;
        this.angleX = angleX;
        this.angleY = angleY;
        this.angleZ = angleZ;
        this.angleData = angleData;
        this._index = index;
    }

    /**
     * All floats start at 0.0f, channel and _index at 0, and the strings and _id null.
     */
    public LocalDeviceFishParam() {
    }
}
