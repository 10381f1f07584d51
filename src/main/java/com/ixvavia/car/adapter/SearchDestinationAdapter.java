/*
 * Shows map search tips as rows of name and address, colouring the first place in the name where
 * the current keyword appears. setKeyWord only stores the keyword; rows pick it up the next time
 * they are bound.
 */
package com.ixvavia.car.adapter;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.LinearLayout;

import com.amap.api.services.help.Tip;
import com.ixvavia.car.R;
import com.ixvavia.library.recycler.BaseRecyclerAdapter;
import com.ixvavia.library.widget.QTextView;

import java.util.List;

public class SearchDestinationAdapter extends BaseRecyclerAdapter<Tip,BaseRecyclerAdapter.ViewHolder>{

    private String keyWord;

    public SearchDestinationAdapter(List<Tip> data) {
        super(data);
    }

    @Override
    protected void bindItem(BaseRecyclerAdapter.ViewHolder holder, int position, Tip item) {

        LinearLayout bg = holder.getView(R.id.ll_bg);
        QTextView name = holder.getView(R.id.tv_name);
        QTextView detail = holder.getView(R.id.tv_detail);

        String s = item.getName();
        name.setText(s);

        detail.setText(item.getAddress());

        // With no keyword, or a name that doesn't contain it, the plain name set above stays.
        if (TextUtils.isEmpty(keyWord)) {
            return;
        }

        // The match is case-sensitive and only the first occurrence counts: keyword "Park" in
        // "Central Park Park" is found at 8, so characters 8 to 11 are coloured.
        int index = s.indexOf(keyWord);
        if (index == -1) {
            return;
        }
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(0xFF0C8AFF);
        SpannableStringBuilder span = new SpannableStringBuilder(s);
        span.setSpan(colorSpan, index, index + keyWord.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        name.setText(span);
    }

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.item_destination_search;
    }
}
