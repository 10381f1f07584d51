package com.ixvavia.library.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvavia.library.R;
import com.ixvavia.library.http.imageloader.ImageLoaderProxy;

/**
 * 带一张提示图片的对话框：标题、图片、提示文字、底部一到两个按钮。
 * 标题或文字为空时不显示；按钮文字为空时不显示该按钮，两个都为空时显示一个"确定"按钮。
 * 点击按钮先回调再关闭。
 */
public class ImageViewDialog {

    private Context context;
    private Dialog dialog;
    private TextView txtTitle;
    private TextView txtMsg;
    private ImageView ivImage;
    private Button btnNeg;
    private Button btnPos;
    private View lineButtons;
    private boolean showNegBtn = false;
    private boolean showPosBtn = false;

    public ImageViewDialog(Context context) {
        this.context = context;
    }

    public ImageViewDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.widget_imageview_dialog, null);
        txtTitle = (TextView) view.findViewById(R.id.widget_tv_title);
        txtMsg = (TextView) view.findViewById(R.id.widget_tv_msg);
        ivImage = (ImageView) view.findViewById(R.id.widget_iv_image);
        btnNeg = (Button) view.findViewById(R.id.widget_btn_neg);
        btnPos = (Button) view.findViewById(R.id.widget_btn_pos);
        lineButtons = view.findViewById(R.id.widget_line_buttons);
        txtTitle.setVisibility(View.GONE);
        txtMsg.setVisibility(View.GONE);
        ivImage.setVisibility(View.GONE);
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

    public ImageViewDialog setTitle(String title) {
        txtTitle.setText(title);
        txtTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        return this;
    }

    public ImageViewDialog setMsg(String msg) {
        txtMsg.setText(msg);
        txtMsg.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
        return this;
    }

    /**
     * 网络图片
     */
    public ImageViewDialog setImageView(String url) {
        if (TextUtils.isEmpty(url)) {
            ivImage.setVisibility(View.GONE);
            return this;
        }
        ivImage.setVisibility(View.VISIBLE);
        ImageLoaderProxy.getInstance().showImage(ivImage, url, null);
        return this;
    }

    /**
     * 本地图片资源
     */
    public ImageViewDialog setImageView(@DrawableRes int resId) {
        ivImage.setImageResource(resId);
        ivImage.setVisibility(View.VISIBLE);
        return this;
    }

    public ImageViewDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ImageViewDialog setPositiveButton(String text, final View.OnClickListener listener) {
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

    public ImageViewDialog setNegativeButton(String text, final View.OnClickListener listener) {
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
            btnPos.setText(R.string.widget_confirm);
        }
        btnPos.setVisibility(showPosBtn || !showNegBtn ? View.VISIBLE : View.GONE);
        btnNeg.setVisibility(showNegBtn ? View.VISIBLE : View.GONE);
        lineButtons.setVisibility(showPosBtn && showNegBtn ? View.VISIBLE : View.GONE);
        dialog.show();
    }
}
