package com.dalvafen.device.activity.guide.pojo;

import java.lang.reflect.Type;

/**
 * 引导页卡片的内容：index 为本地图片资源，title 为说明文字，content 为服务器图片地址（为空时显示本地图片）。
 * 作为 Type 交给 X35GuideCommonAdapt.setItemType。
 */
public class GuideItem implements Type {

    private int index;
    private String title;
    private String content;

    public GuideItem() {
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
