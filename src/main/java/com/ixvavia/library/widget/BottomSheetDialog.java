/*
 * Builds a bottom-anchored, full-width sheet dialog from a layout, then fills its item container
 * with one text row per option, separated by thin divider views. Calls must go in order: builder()
 * first, then setTitle and the other setters, then addSheetItems, then show, because every setter
 * uses the views and Dialog that builder creates. Tapping a row or the cancel text dismisses the
 * dialog, and rows first report their position, label and id to the listener.
 */
package com.ixvavia.library.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvavia.library.R;
import com.ixvavia.library.model.BottomOptionBean;

import java.util.List;

/**
 * 底部选项对话框（iOS ActionSheet 风格）：标题、一列选项、底部"取消"。
 * 点击选项回调 onClick(选项位置, 选项文字, 选项 id) 后关闭；选中（isSelected）的选项高亮显示，
 * 不可点（isEnable 为 false）的选项置灰。
 */
public class BottomSheetDialog {

    private Context context;
    private Dialog dialog;
    private TextView txtTitle;
    private LinearLayout llItems;

    public BottomSheetDialog(Context context) {
        this.context = context;
    }

    public BottomSheetDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.widget_bottom_sheet_dialog, null);
        txtTitle = (TextView) view.findViewById(R.id.widget_tv_title);
        llItems = (LinearLayout) view.findViewById(R.id.widget_ll_items);
        txtTitle.setVisibility(View.GONE);
        view.findViewById(R.id.widget_tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel row only dismisses; no listener is told about it.
                dialog.dismiss();
            }
        });

        dialog = new Dialog(context, R.style.WidgetActionSheetStyle);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        if (window != null) {
            // Bottom gravity with match-parent width pins the sheet to the screen's lower edge.
            window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return this;
    }

    public BottomSheetDialog setTitle(String title) {
        txtTitle.setText(title);
        txtTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        return this;
    }

    public BottomSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public BottomSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * 添加选项
     *
     * @param items     选项
     * @param textColor 未选中选项的文字颜色（ARGB），null 用默认颜色
     * @param listener  点击回调
     */
    public BottomSheetDialog addSheetItems(final List<BottomOptionBean> items, Integer textColor,
                                           final OnSheetItemClickListener listener) {
        // A null list adds nothing; an empty list also adds nothing because the loop never runs.
        if (items == null) {
            return this;
        }
        // A caller-supplied color overrides only the normal text color; selected and disabled rows
        // still use their resource colors.
        int normalColor = textColor != null ? textColor : ContextCompat.getColor(context, R.color.widget_sheet_item_text);
        int selectedColor = ContextCompat.getColor(context, R.color.widget_sheet_item_selected);
        int disabledColor = ContextCompat.getColor(context, R.color.widget_sheet_item_disabled);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, context.getResources().getDisplayMetrics());
        // The half-dp divider is rounded down, so on low densities it could become 0 px, and max
        // keeps it at least 1 px. For example, 0.5 dp at density 1.5 gives 0.75, which is
        // truncated to 0 and raised to 1.
        int lineHeight = Math.max(1, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, context.getResources().getDisplayMetrics()));
        for (int i = 0; i < items.size(); i++) {
            // Copied into final locals so that the click listener created for this row captures
            // this row's position and bean.
            final int which = i;
            final BottomOptionBean bean = items.get(i);
            // A divider goes before every row except the first, and before the first too when the
            // title is visible. So setTitle has to be called before this method for that divider
            // to appear.
            if (i > 0 || txtTitle.getVisibility() == View.VISIBLE) {
                View line = new View(context);
                line.setBackgroundColor(ContextCompat.getColor(context, R.color.widget_line));
                llItems.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, lineHeight));
            }
            TextView item = new TextView(context);
            item.setText(bean.getContent());
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            item.setGravity(Gravity.CENTER);
            item.setTextColor(bean.isSelected() ? selectedColor : normalColor);
            // Disabled wins over selected: the disabled color replaces the highlight set above,
            // and a disabled view does not deliver clicks to its listener.
            if (!bean.isEnable()) {
                // 不可点的选项置灰、不响应点击
                item.setTextColor(disabledColor);
                item.setEnabled(false);
            }
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(which, bean.getContent(), bean.getId());
                    }
                    dialog.dismiss();
                }
            });
            llItems.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
        return this;
    }

    public void show() {
        dialog.show();
    }

    public interface OnSheetItemClickListener {
        /**
         * @param which    选项在列表中的位置
         * @param tag      选项文字
         * @param position 选项 id
         */
        void onClick(int which, String tag, int position);
    }
}
