/*
 * Callback with no arguments, fired when the user chooses forgotten password.
 */
package com.ixvavia.library.interf;

public interface OnForgetPasswordListener {
    /**
     * 忘记密码
     */
    void onForgetPwd();
}
