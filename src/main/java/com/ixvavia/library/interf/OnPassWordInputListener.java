/*
 * Receives the password text on each change and again when input finishes.
 */
package com.ixvavia.library.interf;

public interface OnPassWordInputListener {
    /**
     * 有变化时调用
     */
    void onChange(String pwd);

    /**
     * 输入完毕时调用
     */
    void onFinish(String pwd);
}
