/*
 * Applies a font file from the app's assets to every TextView in a view tree, walking ViewGroups
 * recursively from either a given view or an activity's content root. Each TextView keeps its
 * current style, falling back to NORMAL when it has no typeface.
 */
package com.ixvavia.library.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class TypefaceUtil {

    public static void replaceFont(@NonNull View mView, String fontPath) {
        if (mView == null || TextUtils.isEmpty(fontPath))
            return;
        if (mView instanceof TextView) {
            TextView mTextView = (TextView) mView;
            int style = Typeface.NORMAL;
            if (mTextView.getTypeface() != null) {
                style = mTextView.getTypeface().getStyle();
            }
            // A new Typeface is loaded from assets for each TextView reached, so a tree with ten
            // text views reads the file ten times.
            mTextView.setTypeface(createTypeface(mView.getContext(), fontPath), style);
        } else if (mView instanceof ViewGroup) {
            ViewGroup mViewGroup = (ViewGroup) mView;
            for (int i = 0; i < mViewGroup.getChildCount(); i++) {
                replaceFont(mViewGroup.getChildAt(i), fontPath);
            }
        }
    }

    public static void replaceFont(@NonNull Activity mActivity, String fontPath) {
        replaceFont(getRootView(mActivity), fontPath);
    }

    public static Typeface createTypeface(Context context, String fontPath) {
        return Typeface.createFromAsset(context.getAssets(), fontPath);
    }

    public static View getRootView(Activity mActivity) {
        // Returns the first child of the content frame, the layout set through setContentView, so
        // only views inside that frame are visited.
        return ((ViewGroup) mActivity.findViewById(android.R.id.content)).getChildAt(0);
    }

}
