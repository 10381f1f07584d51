/*
 * Alert dialog built on ButtonDialog, adding a message line. builder() must run first: it inflates
 * the layout through build and looks up the message view, so calling setMsg earlier would hit a
 * null field. Every setter returns this for chaining. The button setters pass their text and
 * listener to ButtonDialog.setButton, with true for the positive slot and false for the negative
 * one.
 */
package com.ixvavia.library.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.ixvavia.library.R;

/**
 * iOS 风格的提示对话框：标题、提示文字、底部一到两个按钮。
 * 用法：new IOSAlertDialog(context).builder().setTitle(..)...show()。
 * 标题为空时不显示；按钮文字为空时不显示该按钮，两个都为空时显示一个"确定"按钮关闭对话框。
 * 点击任一按钮都会先回调再关闭对话框。
 */
public class IOSAlertDialog extends ButtonDialog<IOSAlertDialog> {

    private TextView txtMsg;

    public IOSAlertDialog(Context context) {
        super(context);
    }

    public IOSAlertDialog builder() {
        View view = build(R.layout.widget_ios_alert_dialog);
        txtMsg = (TextView) view.findViewById(R.id.widget_tv_msg);
        // Stays hidden until setMsg supplies text.
        txtMsg.setVisibility(View.GONE);
        return this;
    }

    public IOSAlertDialog setMsg(String msg) {
        return setText(txtMsg, msg);
    }

    /**
     * 设置关闭监听
     *
     * @param canceledOnTouchOutside 点击外侧是否关闭
     * @param onDismissListener      关闭时回调
     */
    public IOSAlertDialog setDissmiss(boolean canceledOnTouchOutside, DialogInterface.OnDismissListener onDismissListener) {
        // Both settings go to the dialog field inherited from ButtonDialog, so builder() must have
        // run first.
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.setOnDismissListener(onDismissListener);
        return this;
    }

    public IOSAlertDialog setPositiveButton(String text, View.OnClickListener listener) {
        return setButton(true, text, listener);
    }

    public IOSAlertDialog setNegativeButton(String text, View.OnClickListener listener) {
        return setButton(false, text, listener);
    }
}
