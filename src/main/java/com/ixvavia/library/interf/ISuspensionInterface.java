package com.ixvavia.library.interf;

/**
 * interface ：两个方法isShowSuspension和getSuspensionTag，确定是否显示分类栏和显示的内容；
 */

public interface ISuspensionInterface {
    /**
     * 是否显示悬停title
     */
    boolean isShowSuspension();

    /**
     * 悬停title的内容
     */
    String getSuspensionTag();
}
