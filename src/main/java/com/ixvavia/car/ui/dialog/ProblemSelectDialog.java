/*
 * A dialog listing SecurityProblemBean questions in a RecyclerView. Tapping a row hands that bean
 * to OnDialogClickListener and dismisses the dialog. initView creates the adapter with an empty
 * list, and setData later replaces its contents. setData therefore depends on initView having
 * already run.
 */
package com.ixvavia.car.ui.dialog;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixvavia.car.R;
import com.ixvavia.car.bean.SecurityProblemBean;
import com.ixvavia.library.base.LibraryDialog;
import com.ixvavia.library.recycler.BaseRecyclerAdapter;
import com.ixvavia.library.widget.QTextView;

import java.util.ArrayList;
import java.util.List;

public class ProblemSelectDialog extends LibraryDialog {
    private static final String TAG = "ProblemSelectDialog";
    @BindView(R.id.rv_problem)
    RecyclerView rv_problem;

    ProblemAdapter adapter;

    private OnDialogClickListener onDialogClickListener;

    @Override
    public void initView(Bundle savedInstanceState) {

        // The adapter starts empty and exists only after initView, so setData must not be called
        // before the view is set up.
        adapter = new ProblemAdapter(new ArrayList<SecurityProblemBean>());
        rv_problem.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_problem.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, int viewType) {
                // The bean is read from the adapter's list at the tapped position. dismiss runs
                // even when no listener is set.
                if (onDialogClickListener != null)
                    onDialogClickListener.onItemClick(adapter.getData().get(position));
                dismiss();
            }
        });

    }

    public void setData(List<SecurityProblemBean> list) {
        // A null list is ignored and the current rows stay. Otherwise the adapter's own list is
        // cleared and refilled in place before the refresh.
        if (list == null)
            return;
        adapter.getData().clear();
        adapter.getData().addAll(list);
        adapter.notifyDataSetChanged();
    }

    public void show(FragmentManager fm) {
        // TAG serves as the fragment tag, so callers need not supply one.
        show(fm, TAG);
    }

    @OnClick(R.id.iv_close)
    public void onClick(View view) {
        dismiss();
    }

    class ProblemAdapter extends BaseRecyclerAdapter<SecurityProblemBean, BaseRecyclerAdapter.ViewHolder> {
        public ProblemAdapter(List<SecurityProblemBean> data) {
            super(data);
        }

        @Override
        protected void bindItem(ViewHolder holder, int position, SecurityProblemBean item) {
            QTextView tvName = (QTextView) holder.getView(R.id.tv_problem);
            View view = holder.getView(R.id.v_line);
            tvName.setText(item.getQuestion());
            // The divider is hidden only on the last row. With 3 items, row 2 hides it and rows 0
            // and 1 show it.
            view.setVisibility(position==getItemCount()-1?View.GONE:View.VISIBLE);
        }

        @Override
        protected int getLayoutId2() {
            return R.layout.adapter_security_problem;
        }

    }

    public OnDialogClickListener getOnDialogClickListener() {
        return onDialogClickListener;
    }

    public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
    }

    public interface OnDialogClickListener {
        void onItemClick(SecurityProblemBean bean);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_problem_select;
    }
}
