/*
 * Base fragment that inflates the subclass layout, binds its views with ButterKnife and calls
 * initView once the view exists. It also shows one LoadingDialog for the loading, success and
 * failure states. That dialog is created lazily from the Context stored in onAttach and reused
 * across calls. It is discarded by hideLoadingDialog or when the view is destroyed, so every
 * dialog call needs the fragment to be attached.
 */
package com.ixvavia.library.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvavia.library.customerview.LoadingDialog;
import com.ixvavia.library.interf.IView;

/**
 * 所有Fragment的基类：加载布局、绑定控件、显示加载/成功/失败对话框
 */
public abstract class LibraryFragment extends Fragment implements IView {

    /**
     * 宿主Activity，onAttach时赋值
     */
    protected Context mActivity;

    /**
     * 根布局，onCreateView时赋值，onDestroyView后为null
     */
    protected View mRootView;

    /**
     * Shared by all three show methods. Null means no dialog has been created since the last hide.
     */
    private LoadingDialog loadingDialog = null;
    private Unbinder mUnbinder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(getLayoutId(), container, false);
        mUnbinder = ButterKnife.bind(this, mRootView);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has returned, so views bound there are ready.
        initView(savedInstanceState);
    }

    @Override
    public void showLoadingDialog() {
        showLoadingDialog("正在加载...");
    }

    @Override
    public void showLoadingDialog(String loadingTxt) {
        // Created on first use and then kept, so a later call changes the same dialog's state
        // instead of stacking a second dialog.
        if (loadingDialog == null)
            loadingDialog = new LoadingDialog(mActivity);

        loadingDialog.setLoadStr(loadingTxt);
        loadingDialog.show();
    }

    /**
     * The dialog closes itself shortly after. The field still holds the instance, so the next show
     * call reopens that same dialog.
     */
    public void showSuccessDialog(String successTxt) {
        if (loadingDialog == null)
            loadingDialog = new LoadingDialog(mActivity);

        loadingDialog.setSuccessText(successTxt);
        loadingDialog.loadSuccess();
    }

    public void showFailedDialog(String failedTxt) {
        if (loadingDialog == null)
            loadingDialog = new LoadingDialog(mActivity);

        loadingDialog.setFailedText(failedTxt);
        loadingDialog.loadFailed();
    }

    @Override
    public void hideLoadingDialog() {
        // Nulling the field after close makes the next show call build a fresh dialog.
        if (loadingDialog != null) {
            loadingDialog.close();
            loadingDialog = null;
        }
    }

    @Override
    public void onDestroyView() {
        // The dialog is closed before the view goes so it does not outlive the screen. Unbinding
        // afterwards clears the ButterKnife view fields.
        hideLoadingDialog();
        super.onDestroyView();
        mRootView = null;
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }
}
