/*
 * Extends the shared button dialog with a message line and a tappable network image loaded through
 * ImageLoaderProxy. builder() inflates the layout via the base build and hides both extra views,
 * so it must be called before any setter. The button setters delegate to the base class.
 */
package com.ixvavia.library.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvavia.library.R;
import com.ixvavia.library.http.imageloader.ImageLoaderProxy;

/**
 * 带一张可点击网络大图的对话框：标题、提示文字、大图、底部一到两个按钮。
 * 标题或文字为空时不显示；按钮文字为空时不显示该按钮，两个都为空时显示一个"确定"按钮。
 * 点击按钮先回调再关闭。
 */
public class BigImageViewDialog extends ButtonDialog<BigImageViewDialog> {

    private TextView txtMsg;
    private ImageView ivImage;

    public BigImageViewDialog(Context context) {
        super(context);
    }

    public BigImageViewDialog builder() {
        View view = build(R.layout.widget_big_imageview_dialog);
        txtMsg = (TextView) view.findViewById(R.id.widget_tv_msg);
        ivImage = (ImageView) view.findViewById(R.id.widget_iv_image);
        txtMsg.setVisibility(View.GONE);
        ivImage.setVisibility(View.GONE);
        return this;
    }

    public BigImageViewDialog setMsg(String msg) {
        return setText(txtMsg, msg);
    }

    /**
     * 网络大图，点击图片时回调 listener（如打开大图预览）
     */
    public BigImageViewDialog setImageView(String url, View.OnClickListener listener) {
        // An empty url hides the image and leaves any earlier click listener in place.
        if (TextUtils.isEmpty(url)) {
            ivImage.setVisibility(View.GONE);
            return this;
        }
        ivImage.setVisibility(View.VISIBLE);
        ImageLoaderProxy.getInstance().showImage(ivImage, url, null);
        // This listener fires on image taps only and does not close the dialog, unlike the
        // buttons.
        ivImage.setOnClickListener(listener);
        return this;
    }

    public BigImageViewDialog setPositiveButton(String text, View.OnClickListener listener) {
        return setButton(true, text, listener);
    }

    public BigImageViewDialog setNegativeButton(String text, View.OnClickListener listener) {
        return setButton(false, text, listener);
    }
}
