package com.ixvavia.library.interf;

/**
 * Receives the network address of the tapped image.
 */
public interface OnImageviewClickCallBack{
    /**
     * 按钮的回调方法
     * @param url       点击的图片网络地址
     */
    void onButtonClick(String url);
}
