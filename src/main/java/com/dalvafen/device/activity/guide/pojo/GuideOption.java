package com.dalvafen.device.activity.guide.pojo;

/**
 * 指示灯状态列表的一项：说明文字和指示灯的样式（type，由适配器决定怎么画）。
 */
public class GuideOption {

    private final String label;
    private final int type;

    public GuideOption(String label, int type) {
        this.label = label;
        this.type = type;
    }

    public String getLabel() {
        return label;
    }

    public int getType() {
        return type;
    }
}
