/*
 * Mutable city record holding a code, a display name, a pinyin spelling, a first letter and a key.
 * Access is through getters and setters with no validation, so any field may be null.
 */
package com.bravora.modulemain.pojo;

/**
 * @ClassName: CityEntity
 * @Description: 城市实体类
 */
public class CityEntity {
    private String cityCode;
    /**
     * Set independently of pinyin. Nothing here derives the first letter or the key from it, so
     * callers keep them consistent.
     */
    private String first;
    private String key;
    private String name;
    private String pinyin;

    public String getCityCode() {
        return cityCode;
    }

    public String getFirst() {
        return first;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setFirst(String first) {
        this.first = first;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }
}
