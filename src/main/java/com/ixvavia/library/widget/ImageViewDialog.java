/*
 * Dialog with a message line and an optional picture, built on ButtonDialog. builder() inflates
 * the layout and looks up both views, so it must run before any setter. The picture can come from
 * a URL, loaded through ImageLoaderProxy, or from a drawable resource. The button setters hand
 * their text and listener to ButtonDialog.setButton, with true for positive and false for
 * negative.
 */
package com.ixvavia.library.widget;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvavia.library.R;
import com.ixvavia.library.http.imageloader.ImageLoaderProxy;

/**
 * 带一张提示图片的对话框：标题、图片、提示文字、底部一到两个按钮。
 * 标题或文字为空时不显示；按钮文字为空时不显示该按钮，两个都为空时显示一个"确定"按钮。
 * 点击按钮先回调再关闭。
 */
public class ImageViewDialog extends ButtonDialog<ImageViewDialog> {

    private TextView txtMsg;
    private ImageView ivImage;

    public ImageViewDialog(Context context) {
        super(context);
    }

    public ImageViewDialog builder() {
        View view = build(R.layout.widget_imageview_dialog);
        txtMsg = (TextView) view.findViewById(R.id.widget_tv_msg);
        ivImage = (ImageView) view.findViewById(R.id.widget_iv_image);
        // Both views start hidden; setMsg and setImageView each reveal only their own view.
        txtMsg.setVisibility(View.GONE);
        ivImage.setVisibility(View.GONE);
        return this;
    }

    public ImageViewDialog setMsg(String msg) {
        return setText(txtMsg, msg);
    }

    /**
     * 网络图片
     */
    public ImageViewDialog setImageView(String url) {
        // A null or empty URL hides the image rather than starting a load, which also hides an
        // image set earlier.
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
        // Unlike the URL version, this always makes the image visible, whatever resId is.
        ivImage.setImageResource(resId);
        ivImage.setVisibility(View.VISIBLE);
        return this;
    }

    public ImageViewDialog setPositiveButton(String text, View.OnClickListener listener) {
        return setButton(true, text, listener);
    }

    public ImageViewDialog setNegativeButton(String text, View.OnClickListener listener) {
        return setButton(false, text, listener);
    }
}
