package com.ixvavia.library.interf;

import android.os.Bundle;
import android.support.annotation.LayoutRes;

/**
 * Shared contract for screens: the layout id is supplied first, then initView receives the saved
 * state.
 */
public interface IView {

    /**
     * 获得layoutId
     */
    @LayoutRes
    int getLayoutId();

    /**
     * init data
     */
    void initView(Bundle savedInstanceState);

    /**
     * show loading dialog
     */
    void showLoadingDialog();

    /**
     * dismiss loading dialog
     */
    void hideLoadingDialog();

    /**
     * show loading dialog with message
     */
    void showLoadingDialog(String msg);
}
