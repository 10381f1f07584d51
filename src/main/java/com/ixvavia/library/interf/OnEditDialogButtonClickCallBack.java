package com.ixvavia.library.interf;

/**
 * Same button codes as OnButtonClickCallBack, plus the text entered.
 */
public interface OnEditDialogButtonClickCallBack{
    /**
     * 按钮的回调方法
     * @param button    1-确定按钮；0-取消按钮
     * @param content   输入内容
     */
    void onButtonClick(int button, String content);
}
