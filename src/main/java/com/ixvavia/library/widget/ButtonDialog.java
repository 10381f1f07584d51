/*
 * Provides the shared frame for title-and-buttons dialogs. A subclass calls build with its layout
 * to inflate the views and create the Dialog, configures it through chained setters that return
 * the subclass type, and calls show. show works out which buttons, and the divider between them,
 * are visible. Because button visibility is only decided in show, the setters can be called in any
 * order after build.
 */
package com.ixvavia.library.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ixvavia.library.R;

/**
 * 对话框的公共部分：布局建成的对话框（宽为屏幕的 80%）、标题、底部一到两个按钮。
 * 标题为空时不显示；按钮文字为空时不显示该按钮，两个都为空时显示一个"确定"按钮关闭对话框。
 * 点击任一按钮都会先回调再关闭对话框。
 */
public abstract class ButtonDialog<T extends ButtonDialog<T>> {

    protected final Context context;
    protected Dialog dialog;
    private TextView txtTitle;
    private Button btnNeg;
    private Button btnPos;
    private View lineButtons;
    private boolean showNegBtn = false;
    private boolean showPosBtn = false;

    /**
     * Package-private, so only dialogs in this package can extend it.
     */
    ButtonDialog(Context context) {
        this.context = context;
    }

    /**
     * 由布局建对话框，返回布局供子类查找自己的控件
     */
    protected View build(@LayoutRes int layoutId) {
        View view = LayoutInflater.from(context).inflate(layoutId, null);
        txtTitle = (TextView) view.findViewById(R.id.widget_tv_title);
        btnNeg = (Button) view.findViewById(R.id.widget_btn_neg);
        btnPos = (Button) view.findViewById(R.id.widget_btn_pos);
        lineButtons = view.findViewById(R.id.widget_line_buttons);
        txtTitle.setVisibility(View.GONE);
        // The default positive action just dismisses; it serves the fallback confirm button when
        // no positive button is set.
        btnPos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog = new Dialog(context, R.style.WidgetAlertDialogStyle);
        dialog.setContentView(view);
        if (dialog.getWindow() != null) {
            // For a 1080 px wide screen this gives 864 px.
            int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
            dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return view;
    }

    @SuppressWarnings("unchecked")
    private T self() {
        // Valid because T is bound to the concrete subclass, so chained calls keep the subclass
        // type.
        return (T) this;
    }

    public T setTitle(String title) {
        setText(txtTitle, title);
        return self();
    }

    /**
     * 文字为空时隐藏该控件
     */
    protected T setText(TextView textView, String text) {
        textView.setText(text);
        textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        return self();
    }

    public T setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return self();
    }

    /**
     * 设置按钮：positive 为 true 时是肯定按钮，否则是否定按钮
     */
    protected T setButton(boolean positive, String text, final View.OnClickListener listener) {
        if (positive) {
            // Empty text hides the button at show time, but the text and listener are still
            // applied.
            showPosBtn = !TextUtils.isEmpty(text);
        } else {
            showNegBtn = !TextUtils.isEmpty(text);
        }
        Button button = positive ? btnPos : btnNeg;
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                // Dismissal follows the callback, so the listener sees the dialog still showing.
                dialog.dismiss();
            }
        });
        return self();
    }

    public void show() {
        if (!showPosBtn && !showNegBtn) {
            // 没有任何按钮时给一个"确定"，保证对话框能关掉
            btnPos.setText(R.string.widget_confirm);
        }
        // Positive stays visible unless only the negative is set. Both unset shows confirm, only
        // negative shows just the negative, and both set shows both plus the divider.
        btnPos.setVisibility(showPosBtn || !showNegBtn ? View.VISIBLE : View.GONE);
        btnNeg.setVisibility(showNegBtn ? View.VISIBLE : View.GONE);
        lineButtons.setVisibility(showPosBtn && showNegBtn ? View.VISIBLE : View.GONE);
        dialog.show();
    }
}
