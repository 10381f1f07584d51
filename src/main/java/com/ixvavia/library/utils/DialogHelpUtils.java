/*
 * Shows modal dialogs of five kinds (alert, bottom option sheet, image, big image and text input)
 * on behalf of a caller who supplies only texts and a callback. Each method builds a new widget
 * from the stored Context, runs its builder chain (builder(), then title, message and buttons),
 * and calls show() last so the dialog appears only once it is fully configured. Button clicks are
 * turned into callback calls: for OnButtonClickCallBack the negative button always reports 0 and
 * the positive button 1. The only state held is the Context, so one instance can show any number
 * of dialogs one after another.
 */
package com.ixvavia.library.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.ixvavia.library.interf.OnButtonClickCallBack;
import com.ixvavia.library.interf.OnEditDialogButtonClickCallBack;
import com.ixvavia.library.interf.OnImageviewClickCallBack;
import com.ixvavia.library.interf.OnOptionClickCallBack;
import com.ixvavia.library.model.BottomOptionBean;
import com.ixvavia.library.widget.BigImageViewDialog;
import com.ixvavia.library.widget.BottomSheetDialog;
import com.ixvavia.library.widget.IOSAlertDialog;
import com.ixvavia.library.widget.ImageViewDialog;
import com.ixvavia.library.widget.InputDialog;

import java.util.List;

/**
 * Stateless façade over the dialog widgets; every call creates a fresh dialog, so nothing from an
 * earlier dialog carries over to the next one.
 */
public class DialogHelpUtils {


    /**
     * Context handed to every dialog constructor; it is set once and never replaced, so all
     * dialogs from this instance share it.
     */
    private Context mContext;
    /**
     * The context is stored as given, without a null check, and is used by every show method;
     * dialogs normally need a window-capable context such as an Activity.
     */
    public DialogHelpUtils(Context context){
        mContext = context;
    }

    /**
     * 显示基础提示对话框
     *
     * @param title 标题
     * @param msg 提示文字
     * @param negativeButton 否定按钮文字
     * @param positiveButton 肯定按钮文字
     * @param backJudge 是否可以点击外侧关闭
     * @param callback 回调
     */
    public void showTipDialog(String title, String msg, String negativeButton,
                              String positiveButton, boolean backJudge, final OnButtonClickCallBack callback) {
        // builder() is called before any setter, and show() only after both buttons are wired.
        new IOSAlertDialog(mContext)
                .builder()
                .setTitle(title)
                .setMsg(msg)
                .setCancelable(backJudge)
                .setNegativeButton(negativeButton, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A null callback is allowed here: the click is simply not reported.
                        if(callback != null){
                            // The index tells the caller which button was pressed: 0 means
                            // negative, 1 means positive.
                            callback.onButtonClick(0);
                        }
                    }
                })
                .setPositiveButton(positiveButton, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(callback != null){
                            callback.onButtonClick(1);
                        }
                    }
                }).show();
    }

    /**
     * 显示基础提示对话框
     *
     * @param title 标题
     * @param msg 提示文字
     * @param negativeButton 否定按钮文字
     * @param positiveButton 肯定按钮文字
     * @param backJudge 是否可以点击外侧关闭
     * @param callback 回调
     * @param onDismissListener 监听器
     */
    public void showTipDialog(String title, String msg, String negativeButton,
                              String positiveButton, boolean backJudge, final OnButtonClickCallBack callback,
                              final DialogInterface.OnDismissListener onDismissListener) {
        // Same chain as the overload above, plus a dismiss hook added just before show().
        // backJudge is passed both to setCancelable and to setDissmiss together with the listener,
        // so the listener is wired next to that same flag.
        new IOSAlertDialog(mContext)
                .builder()
                .setTitle(title)
                .setMsg(msg)
                .setCancelable(backJudge)
                .setNegativeButton(negativeButton, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(callback != null){
                            callback.onButtonClick(0);
                        }
                    }
                })
                .setPositiveButton(positiveButton, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(callback != null){
                            callback.onButtonClick(1);
                        }
                    }
                })
                .setDissmiss(backJudge, onDismissListener)
                .show();
    }

    /**
     * 显示底部选项对话框
     *
     * @param optionBeanList 选项列表
     * @param title 显示标题
     * @param isCanceledOnTouchOutside 是否可以取消
     * @param callback 回调方法
     */
    public void showBottomDialog(final List<BottomOptionBean> optionBeanList, String title,
                                 boolean isCanceledOnTouchOutside,
                                 final OnOptionClickCallBack callback) {
        // setCancelable gets the caller's flag, then setCanceledOnTouchOutside(false) is applied
        // regardless of that flag. The null passed to addSheetItems leaves its second argument
        // unset.
        new BottomSheetDialog(mContext)
                .builder()
                .setTitle(title)
                .setCancelable(isCanceledOnTouchOutside)
                .setCanceledOnTouchOutside(false)
                .addSheetItems(optionBeanList,
                        null,
                        new BottomSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which, String tag, int position) {
                                // Unlike the alert methods, this one never checks callback for
                                // null, so callers must pass a non-null callback or a selection
                                // will throw. The which, tag and position values come straight
                                // from the sheet.
                                callback.onOptionClick(which, tag, position);
                            }
                        }).show();
    }

    /**
     * 显示带有图片的对话框
     *
     * @param title 标题
     * @param msg 描述
     * @param negativeContent 否定option
     * @param positiveContent 肯定option
     * @param resourceURL 图片路径
     * @param callback 回调
     */
    public void showImageviewDialog(String title, String msg, String negativeContent, String positiveContent, String resourceURL,
                                    final OnButtonClickCallBack callback){
        // Image given as a String path or URL; cancelable is always false, so the dialog can only
        // be closed through its buttons or by the widget itself.
        new ImageViewDialog(mContext)
                .builder()
                .setTitle(title)
                .setMsg(msg)
                .setImageView(resourceURL)
                .setCancelable(false)
                .setNegativeButton(negativeContent, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // callback is used without a null check in both image-dialog overloads, so
                        // it is required. Here too 0 means negative and 1 means positive.
                        callback.onButtonClick(0);
                    }
                })
                .setPositiveButton(positiveContent, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callback.onButtonClick(1);
                    }
                }).show();
    }

    /**
     * 显示带有图片的对话框
     *
     * @param title 标题
     * @param msg 描述
     * @param negativeContent 否定option
     * @param positiveContent 肯定option
     * @param resourceURL 图片
     * @param callback 回调
     */
    public void showImageviewDialog(String title, String msg, String negativeContent, String positiveContent, int resourceURL,
                                    final OnButtonClickCallBack callback){
        // Same chain as the String overload, but the image is an int. The overload is chosen by
        // the type of that argument, for example R.drawable.x selects this method.
        new ImageViewDialog(mContext)
                .builder()
                .setTitle(title)
                .setMsg(msg)
                .setImageView(resourceURL)
                .setCancelable(false)
                .setNegativeButton(negativeContent, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callback.onButtonClick(0);
                    }
                })
                .setPositiveButton(positiveContent, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callback.onButtonClick(1);
                    }
                }).show();
    }

    /**
     * 显示带有图片的对话框
     *
     * @param title 标题
     * @param msg 描述
     * @param negativeContent 否定option
     * @param positiveContent 肯定option
     * @param realIamgeUrl 图片
     * @param callback 回调
     * @param callback1 回调
     */
    public void showBigImageView(String title, String msg, String negativeContent, String positiveContent, final String realIamgeUrl,
                                    final OnImageviewClickCallBack callback, final OnButtonClickCallBack callback1){
        // Two separate callbacks: callback gets image taps and callback1 gets button taps. Both
        // may be null, because every use is guarded.
        new BigImageViewDialog(mContext)
                .builder()
                .setTitle(title)
                .setMsg(msg)
                .setImageView(realIamgeUrl, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The image listener sends back the same realIamgeUrl it was built with,
                        // which is why that parameter is final.
                        if(callback != null){
                            callback.onButtonClick(realIamgeUrl);
                        }
                    }
                })
                .setCancelable(false)
                .setNegativeButton(negativeContent, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(callback1 != null){
                            callback1.onButtonClick(0);
                        }
                    }
                })
                .setPositiveButton(positiveContent, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(callback1 != null){
                            callback1.onButtonClick(1);
                        }
                    }
                }).show();
    }


    /**
     * 显示输入对话框
     *
     * @param title 标题
     * @param msg 描述
     * @param negativeContent 否定option
     * @param positiveContent 肯定option
     * @param callback 回调
     */
    public void showEditDialog(String title, String msg, String negativeContent, String positiveContent,
                               final OnEditDialogButtonClickCallBack callback){
        // Both buttons get the same kind of forwarding callback. The index and the text are
        // produced by InputDialog and passed on unchanged, so which index marks which button
        // depends on InputDialog.
        new InputDialog(mContext)
                .builder()
                .setTitle(title)
                .setMsg(msg)
                .setCancelable(false)
                .setNegativeButton(negativeContent, new OnEditDialogButtonClickCallBack() {
                    // The wrapper lets a null caller callback be ignored without InputDialog
                    // having to handle null.
                    @Override
                    public void onButtonClick(int i, String s) {
                        if(callback != null){
                            callback.onButtonClick(i, s);
                        }
                    }
                })
                .setPositiveButton(positiveContent, new OnEditDialogButtonClickCallBack() {
                    @Override
                    public void onButtonClick(int i, String s) {
                        if(callback != null){
                            callback.onButtonClick(i, s);
                        }
                    }
                }).show();
    }


    /**
     * 显示输入对话框
     *
     * @param title 标题
     * @param msg 描述
     * @param inputType 输入类型
     * @param negativeContent 否定option
     * @param positiveContent 肯定option
     * @param callback 回调
     */
    public void showEditDialog(String title, String msg, int inputType, String negativeContent, String positiveContent,
                               final OnEditDialogButtonClickCallBack callback){
        // Same chain as the overload above, with setInputType placed right after the title. The
        // int value is passed to InputDialog as it is and not checked here.
        new InputDialog(mContext)
                .builder()
                .setTitle(title)
                .setInputType(inputType)
                .setMsg(msg)
                .setCancelable(false)
                .setNegativeButton(negativeContent, new OnEditDialogButtonClickCallBack() {
                    @Override
                    public void onButtonClick(int i, String s) {
                        // A null callback here silently drops the button press, together with any
                        // text the user typed.
                        if(callback != null){
                            callback.onButtonClick(i, s);
                        }
                    }
                })
                .setPositiveButton(positiveContent, new OnEditDialogButtonClickCallBack() {
                    @Override
                    public void onButtonClick(int i, String s) {
                        if(callback != null){
                            callback.onButtonClick(i, s);
                        }
                    }
                }).show();
    }


}
