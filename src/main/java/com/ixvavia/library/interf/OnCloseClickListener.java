/*
 * Callback with no arguments, fired when a close button is clicked.
 */
package com.ixvavia.library.interf;

public interface OnCloseClickListener {
    /**
     * 关闭按钮的点击事件
     */
    void onCloseClick();
}
