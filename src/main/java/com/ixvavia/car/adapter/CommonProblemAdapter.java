/*
 * Binds each FAQ entry to a row with a question and an answer, where tapping the question shows or
 * hides the answer. The open state is written back to the FAQ object, and binding reads it again.
 * A recycled row therefore shows each entry open or closed as it was last left.
 */
package com.ixvavia.car.adapter;

import android.view.View;

import com.ixvavia.car.R;
import com.ixvavia.car.bean.FAQ;
import com.ixvavia.library.recycler.BaseRecyclerAdapter;
import com.ixvavia.library.widget.QTextView;

import java.util.List;

public class CommonProblemAdapter extends BaseRecyclerAdapter<FAQ,BaseRecyclerAdapter.ViewHolder> {
    public CommonProblemAdapter(List<FAQ> data) {
        super(data);
    }

    @Override
    protected void bindItem(ViewHolder holder, int position, final FAQ faq) {
        final QTextView question = holder.getView(R.id.tv_question);
        final QTextView answer = holder.getView(R.id.tv_answer);

        // The toggle decides by the answer view's current visibility and keeps the question's
        // selected state and the entry's flag in step with it.
        question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (answer.getVisibility() == View.VISIBLE) {
                    answer.setVisibility(View.GONE);
                    question.setSelected(false);
                    faq.setVisible(false);
                } else {
                    answer.setVisibility(View.VISIBLE);
                    question.setSelected(true);
                    faq.setVisible(true);
                }
            }
        });

        question.setText(faq.getQuestion());
        answer.setText(faq.getAnswer());
        answer.setVisibility(faq.isVisible() ? View.VISIBLE : View.GONE);

    }

    @Override
    protected int getLayoutId2() {
        return R.layout.item_common_problem;
    }
}
