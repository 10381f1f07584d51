/*
 * Base for dialog fragments. A subclass supplies a layout and initView, and may override the
 * gravity, width and height. onCreateView inflates the layout with no title bar and binds its
 * views with ButterKnife. onViewCreated then hands off to initView, onStart positions and sizes
 * the window, and onDestroyView releases the bindings.
 */
package com.ixvavia.library.base;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 对话框基类：子类给出布局、位置和宽高，用 show(FragmentManager, tag) 显示
 */
public abstract class LibraryDialog extends DialogFragment {

    private Unbinder mUnbinder;

    @LayoutRes
    public abstract int getLayoutId();

    public abstract void initView(Bundle savedInstanceState);

    /**
     * 对话框在窗口中的位置
     */
    protected int getGravity() {
        return Gravity.CENTER;
    }

    /**
     * The value passed to Window.setLayout in onStart, either a pixel size or a LayoutParams
     * constant.
     */
    protected int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    protected int getHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The no-title feature is requested here because a window feature must be set before the
        // dialog's content is added. getDialog() is null when the fragment is shown embedded
        // rather than as a dialog.
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        View view = inflater.inflate(getLayoutId(), container, false);
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // This runs after super.onStart, which shows the dialog, so the getter values replace the
        // size and gravity the theme gave the window. With the defaults the dialog spans the
        // screen width and wraps its content.
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            window.setGravity(getGravity());
            window.setLayout(getWidth(), getHeight());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the bound view fields once the view is gone. mUnbinder stays null if
        // onCreateView never ran.
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }
}
