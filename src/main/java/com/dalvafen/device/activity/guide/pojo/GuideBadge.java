package com.dalvafen.device.activity.guide.pojo;

/**
 * 引导图片列表的一项：count 为要显示的图片资源。
 */
public class GuideBadge {

    private int count;

    public int getCount() {
        return count;
    }
}
