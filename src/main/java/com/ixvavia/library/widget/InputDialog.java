/*
 * Dialog with one text field, built on ButtonDialog. builder() inflates the layout and finds the
 * EditText, so it must run before setMsg or setInputType. Each button gets a click listener from
 * input(). That listener reads the field's text at click time and passes it to the callback with 1
 * for the positive button and 0 for the negative one.
 */
package com.ixvavia.library.widget;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.ixvavia.library.R;
import com.ixvavia.library.interf.OnEditDialogButtonClickCallBack;

/**
 * 输入对话框：标题、输入框（msg 作为输入框的提示）、底部一到两个按钮。
 * 否定按钮回调 (0, 输入内容)，肯定按钮回调 (1, 输入内容)，回调后关闭。
 */
public class InputDialog extends ButtonDialog<InputDialog> {

    private EditText etInput;

    public InputDialog(Context context) {
        super(context);
    }

    public InputDialog builder() {
        etInput = (EditText) build(R.layout.widget_input_dialog).findViewById(R.id.widget_et_input);
        return this;
    }

    /**
     * 输入框的提示文字
     */
    public InputDialog setMsg(String msg) {
        // msg becomes the hint, not prefilled text, so the text handed to callbacks stays empty
        // until the user types.
        etInput.setHint(msg);
        return this;
    }

    /**
     * 输入类型，取值同 {@link android.text.InputType}
     */
    public InputDialog setInputType(int inputType) {
        etInput.setInputType(inputType);
        return this;
    }

    public InputDialog setPositiveButton(String text, OnEditDialogButtonClickCallBack callBack) {
        return setButton(true, text, input(1, callBack));
    }

    public InputDialog setNegativeButton(String text, OnEditDialogButtonClickCallBack callBack) {
        return setButton(false, text, input(0, callBack));
    }

    private View.OnClickListener input(final int which, final OnEditDialogButtonClickCallBack callBack) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null callback is allowed; the field is then not read.
                if (callBack != null) {
                    callBack.onButtonClick(which, etInput.getText().toString());
                }
            }
        };
    }
}
