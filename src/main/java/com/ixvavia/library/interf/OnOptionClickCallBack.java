package com.ixvavia.library.interf;

/**
 * Receives the selected position along with the label text and id of the option.
 */
public interface OnOptionClickCallBack {
    /**
     * 选项的回调方法
     *
     * @param selectPosition 选择的位置
     * @param optionCode     对应的点击按钮文字
     * @param optionId       对应的点击按钮标识
     */
    void onOptionClick(int selectPosition, String optionCode, int optionId);
}
