package com.dalvafen.http.pojo.cloud;

/**
 * Pixel-size config of one device model.
 */
public class ModelPixelChangeConfigInfo {
    private String model;
    private String value;

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
