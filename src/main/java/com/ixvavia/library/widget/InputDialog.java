package com.ixvavia.library.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvavia.library.R;
import com.ixvavia.library.interf.OnEditDialogButtonClickCallBack;

/**
 * 输入对话框：标题、输入框（msg 作为输入框的提示）、底部一到两个按钮。
 * 否定按钮回调 (0, 输入内容)，肯定按钮回调 (1, 输入内容)，回调后关闭。
 */
public class InputDialog {

    private Context context;
    private Dialog dialog;
    private TextView txtTitle;
    private EditText etInput;
    private Button btnNeg;
    private Button btnPos;
    private View lineButtons;
    private boolean showNegBtn = false;
    private boolean showPosBtn = false;

    public InputDialog(Context context) {
        this.context = context;
    }

    public InputDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.widget_input_dialog, null);
        txtTitle = (TextView) view.findViewById(R.id.widget_tv_title);
        etInput = (EditText) view.findViewById(R.id.widget_et_input);
        btnNeg = (Button) view.findViewById(R.id.widget_btn_neg);
        btnPos = (Button) view.findViewById(R.id.widget_btn_pos);
        lineButtons = view.findViewById(R.id.widget_line_buttons);
        txtTitle.setVisibility(View.GONE);
        btnPos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog = new Dialog(context, R.style.WidgetAlertDialogStyle);
        dialog.setContentView(view);
        if (dialog.getWindow() != null) {
            int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
            dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return this;
    }

    public InputDialog setTitle(String title) {
        txtTitle.setText(title);
        txtTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        return this;
    }

    /**
     * 输入框的提示文字
     */
    public InputDialog setMsg(String msg) {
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

    public InputDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public InputDialog setPositiveButton(String text, final OnEditDialogButtonClickCallBack callBack) {
        showPosBtn = !TextUtils.isEmpty(text);
        btnPos.setText(text);
        btnPos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.onButtonClick(1, etInput.getText().toString());
                }
                dialog.dismiss();
            }
        });
        return this;
    }

    public InputDialog setNegativeButton(String text, final OnEditDialogButtonClickCallBack callBack) {
        showNegBtn = !TextUtils.isEmpty(text);
        btnNeg.setText(text);
        btnNeg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.onButtonClick(0, etInput.getText().toString());
                }
                dialog.dismiss();
            }
        });
        return this;
    }

    public void show() {
        if (!showPosBtn && !showNegBtn) {
            btnPos.setText(R.string.widget_confirm);
        }
        btnPos.setVisibility(showPosBtn || !showNegBtn ? View.VISIBLE : View.GONE);
        btnNeg.setVisibility(showNegBtn ? View.VISIBLE : View.GONE);
        lineButtons.setVisibility(showPosBtn && showNegBtn ? View.VISIBLE : View.GONE);
        dialog.show();
    }
}
