package com.ixvavia.library.interf;

/**
 * Receives 1 for the confirm button and 0 for the cancel button.
 */
public interface OnButtonClickCallBack {
    /**
     * 按钮的回调方法
     * @param button    1-确定按钮；0-取消按钮
     */
    void onButtonClick(int button);
}
