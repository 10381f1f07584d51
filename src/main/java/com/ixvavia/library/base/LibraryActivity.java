/*
 * Sets up each subclass's content view and ButterKnife binding in onCreate and keeps one loading
 * dialog that the loading, success and failure methods share. It also attaches a FloatView for
 * screen on/off callbacks when first asked. The dialog and the binding are torn down in onDestroy.
 */
package com.ixvavia.library.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvavia.library.customerview.LoadingDialog;
import com.ixvavia.library.interf.IView;
import com.ixvavia.library.widget.FloatView;

/**
 * 所有页面的基类：加载布局、绑定控件、显示加载/成功/失败对话框
 */
public abstract class LibraryActivity extends FragmentActivity implements IView {

    private LoadingDialog loadingDialog = null;
    private Unbinder mUnbinder;
    /**
     * 挂在窗口上感知屏幕亮灭，首次设置监听时创建
     */
    private FloatView mFloatView;
    /**
     * 用户是否正在按住页面上的控件
     */
    private boolean touching;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutResID = this.getLayoutId();
        // A subclass returning 0 gets no layout, no binding and no initView call, and mUnbinder
        // stays null.
        if (layoutResID != 0) {
            this.setContentView(layoutResID);
            // The subclass's checked-in _ViewBinding is found by ButterKnife after the layout is set.
            mUnbinder = ButterKnife.bind(this);
            this.initView(savedInstanceState);
        }
    }

    @Override
    public void showLoadingDialog() {
        showLoadingDialog("正在加载...");
    }

    @Override
    public void showLoadingDialog(String loadingTxt) {
        // Created lazily and reused, so the loading, success and failure states all appear in the
        // same dialog instance.
        if (loadingDialog == null)
            loadingDialog = new LoadingDialog(this);

        loadingDialog.setLoadStr(loadingTxt);
        loadingDialog.show();
    }

    public void showSuccessDialog(String successTxt) {
        if (loadingDialog == null)
            loadingDialog = new LoadingDialog(this);

        loadingDialog.setSuccessText(successTxt);
        loadingDialog.loadSuccess();
    }

    public void showFailedDialog(String failedTxt) {
        if (loadingDialog == null)
            loadingDialog = new LoadingDialog(this);

        loadingDialog.setFailedText(failedTxt);
        loadingDialog.loadFailed();
    }

    @Override
    public void hideLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.close();
            // Dropped after closing, so the next show builds a fresh dialog.
            loadingDialog = null;
        }
    }

    public void setTouching(boolean touching) {
        this.touching = touching;
    }

    /**
     * 设置屏幕亮灭的监听，传 null 取消
     */
    public void setOnScreenChangedListener(FloatView.OnScreenChangedListener listener) {
        if (mFloatView == null) {
            // Clearing before any listener was set creates nothing.
            if (listener == null) {
                return;
            }
            mFloatView = new FloatView(this);
            // Added to the decor view, not the content, so a later setContentView keeps it.
            ((ViewGroup) getWindow().getDecorView()).addView(mFloatView, new ViewGroup.LayoutParams(0, 0));
        }
        // Once the view exists, a null listener is passed on to remove the callback, and the view
        // itself stays attached at zero size.
        mFloatView.setOnScreenChangedListener(listener);
    }

    @Override
    protected void onDestroy() {
        // The dialog is closed before super.onDestroy, while the activity's window still exists.
        hideLoadingDialog();
        super.onDestroy();
        if (mUnbinder != null) {
            // Unbinding releases the view references ButterKnife set on this activity.
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }
}
