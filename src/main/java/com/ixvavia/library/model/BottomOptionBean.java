/*
 * Carries one choice for the bottom option sheet: its label and an int id that are passed back on
 * click, plus the highlight and clickability flags that the sheet reads while building its rows.
 */
package com.ixvavia.library.model;

/**
 * 底部选项对话框的一个选项：显示文字和标识
 */
public class BottomOptionBean {

    private String content;
    private int id;
    /**
     * 是否为当前选中项
     */
    private boolean selected;
    /**
     * 是否可点击
     */
    private boolean enable = true;

    public BottomOptionBean(String content, int id) {
        this.content = content;
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public int getId() {
        return id;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
