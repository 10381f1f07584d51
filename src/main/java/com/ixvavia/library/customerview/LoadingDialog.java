/*
 * Single dialog that switches between a spinner state and a result state showing a mark and text.
 * show puts it in the loading state, while loadSuccess and loadFailed show a result and schedule a
 * close on the main looper. Every state change first cancels any scheduled close, so only the
 * latest result's timer can dismiss the dialog. The text setters must be called before the state
 * method that displays their text.
 */
package com.ixvavia.library.customerview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixvavia.library.R;

/**
 * 加载对话框：加载中显示转圈和文字，成功/失败显示标记和文字后自动关闭
 */
public class LoadingDialog extends Dialog {

    /**
     * 成功/失败提示停留的时间
     */
    private static final long RESULT_SHOW_TIME = 1000;

    private ProgressBar pb_loading;
    private TextView tv_result_mark;
    private TextView tv_loading_text;

    private String loadStr;
    private String successText;
    private String failedText;

    /**
     * Bound to the main looper, so the delayed close runs on the UI thread whichever thread
     * scheduled it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private Runnable closeRunnable = new Runnable() {
        @Override
        public void run() {
            close();
        }
    };

    public LoadingDialog(Context context) {
        super(context, R.style.LibraryLoadingDialog);
        setContentView(R.layout.library_loading_dialog);
        // Taps outside do not dismiss the dialog; it ends through close or the result timer.
        setCanceledOnTouchOutside(false);
        pb_loading = (ProgressBar) findViewById(R.id.pb_loading);
        tv_result_mark = (TextView) findViewById(R.id.tv_result_mark);
        tv_loading_text = (TextView) findViewById(R.id.tv_loading_text);
    }

    public void setLoadStr(String loadStr) {
        this.loadStr = loadStr;
    }

    public void setSuccessText(String successText) {
        this.successText = successText;
    }

    public void setFailedText(String failedText) {
        this.failedText = failedText;
    }

    /**
     * 显示加载中状态
     */
    @Override
    public void show() {
        // Without this, a close timer left by an earlier result could dismiss the new loading
        // state.
        mHandler.removeCallbacks(closeRunnable);
        pb_loading.setVisibility(View.VISIBLE);
        tv_result_mark.setVisibility(View.GONE);
        // loadStr is read at this point, so setLoadStr must come first. A null value shows empty
        // text.
        tv_loading_text.setText(loadStr);
        showWindow();
    }

    /**
     * 显示成功标记和文字，稍后自动关闭
     */
    public void loadSuccess() {
        showResult(getContext().getString(R.string.lib_loading_success_mark), getContext().getResources().getColor(R.color.lib_loading_success), successText);
    }

    /**
     * 显示失败标记和文字，稍后自动关闭
     */
    public void loadFailed() {
        showResult(getContext().getString(R.string.lib_loading_failed_mark), getContext().getResources().getColor(R.color.lib_loading_failed), failedText);
    }

    public void close() {
        // Cancelling the timer here means a manual close is never followed by a late one. dismiss
        // runs only if the window is showing.
        mHandler.removeCallbacks(closeRunnable);
        if (isShowing()) {
            dismiss();
        }
    }

    private void showResult(String mark, int markColor, String text) {
        mHandler.removeCallbacks(closeRunnable);
        pb_loading.setVisibility(View.GONE);
        tv_result_mark.setVisibility(View.VISIBLE);
        tv_result_mark.setText(mark);
        tv_result_mark.setTextColor(markColor);
        tv_loading_text.setText(text);
        showWindow();
        // RESULT_SHOW_TIME is in milliseconds, so the result stays up for about one second.
        mHandler.postDelayed(closeRunnable, RESULT_SHOW_TIME);
    }

    private void showWindow() {
        // A result that arrives after its screen has finished has no window to show in.
        if (getContext() instanceof Activity && ((Activity) getContext()).isFinishing()) {
            return;
        }
        if (!isShowing()) {
            // super.show is called directly because this class's own show would reset the view to
            // the loading state.
            super.show();
        }
    }
}
