package com.ixvavia.library.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ixvavia.library.R;

/**
 * iOS 风格的提示对话框：标题、提示文字、底部一到两个按钮。
 * 用法：new IOSAlertDialog(context).builder().setTitle(..)...show()。
 * 标题为空时不显示；按钮文字为空时不显示该按钮，两个都为空时显示一个"确定"按钮关闭对话框。
 * 点击任一按钮都会先回调再关闭对话框。
 */
public class IOSAlertDialog {

    private Context context;
    private Dialog dialog;
    private TextView txtTitle;
    private TextView txtMsg;
    private Button btnNeg;
    private Button btnPos;
    private View lineButtons;
    private boolean showNegBtn = false;
    private boolean showPosBtn = false;

    public IOSAlertDialog(Context context) {
        this.context = context;
    }

    public IOSAlertDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.widget_ios_alert_dialog, null);
        txtTitle = (TextView) view.findViewById(R.id.widget_tv_title);
        txtMsg = (TextView) view.findViewById(R.id.widget_tv_msg);
        btnNeg = (Button) view.findViewById(R.id.widget_btn_neg);
        btnPos = (Button) view.findViewById(R.id.widget_btn_pos);
        lineButtons = view.findViewById(R.id.widget_line_buttons);
        txtTitle.setVisibility(View.GONE);
        txtMsg.setVisibility(View.GONE);
        btnNeg.setVisibility(View.GONE);
        btnPos.setVisibility(View.GONE);
        lineButtons.setVisibility(View.GONE);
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

    public IOSAlertDialog setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            txtTitle.setText(title);
            txtTitle.setVisibility(View.VISIBLE);
        } else {
            txtTitle.setVisibility(View.GONE);
        }
        return this;
    }

    public IOSAlertDialog setMsg(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            txtMsg.setText(msg);
            txtMsg.setVisibility(View.VISIBLE);
        } else {
            txtMsg.setVisibility(View.GONE);
        }
        return this;
    }

    public IOSAlertDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    /**
     * 设置关闭监听
     *
     * @param canceledOnTouchOutside 点击外侧是否关闭
     * @param onDismissListener      关闭时回调
     */
    public IOSAlertDialog setDissmiss(boolean canceledOnTouchOutside, DialogInterface.OnDismissListener onDismissListener) {
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.setOnDismissListener(onDismissListener);
        return this;
    }

    public IOSAlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
        showPosBtn = !TextUtils.isEmpty(text);
        btnPos.setText(text);
        btnPos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dialog.dismiss();
            }
        });
        return this;
    }

    public IOSAlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
        showNegBtn = !TextUtils.isEmpty(text);
        btnNeg.setText(text);
        btnNeg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dialog.dismiss();
            }
        });
        return this;
    }

    public void show() {
        if (!showPosBtn && !showNegBtn) {
            // 没有任何按钮时给一个"确定"，保证对话框能关掉
            btnPos.setText(R.string.widget_confirm);
        }
        btnPos.setVisibility(showPosBtn || !showNegBtn ? View.VISIBLE : View.GONE);
        btnNeg.setVisibility(showNegBtn ? View.VISIBLE : View.GONE);
        lineButtons.setVisibility(showPosBtn && showNegBtn ? View.VISIBLE : View.GONE);
        dialog.show();
    }
}
