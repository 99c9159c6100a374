/*
 * Groups a title, a page number and a list of UsingHelpContentInfo entries, with plain getters and
 * setters. Because the class is Serializable, the list and its entries must be serializable at
 * runtime when an instance is written out.
 */
package com.bradelor.moduleperson.pojo;

import java.io.Serializable;
import java.util.List;

public class UsingHelpInfo implements Serializable {

    //标题
    private String title;
    /**
     * page is an int that reads 0 until setPage is called.
     */
    private int page;
    //详细内容信息集合
    private List<UsingHelpContentInfo> contentList;

    public List<UsingHelpContentInfo> getContentList() {
        return contentList;
    }

    public int getPage() {
        return page;
    }

    public String getTitle() {
        return title;
    }

    public void setContentList(List<UsingHelpContentInfo> contentList) {
        this.contentList = contentList;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
