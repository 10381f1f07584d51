/*
 * RecyclerView adapter for car models grouped under section titles, with a name filter. A row
 * whose title equals the row above hides its title, so consecutive items read as one section under
 * one heading; this relies on datas keeping equal titles next to each other. The filter searches
 * the list held when it was first requested and publishes its result as the new datas. That result
 * goes to the CarTypeFilterListener before the list redraws, and taps go to an optional
 * OnCarBrandClickListener with position and item.
 */
package com.ixvavia.car.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvavia.car.R;
import com.ixvavia.car.bean.CarTypeBean;
import com.ixvavia.car.myinterface.CarTypeFilterListener;
import com.ixvavia.library.http.imageloader.ImageLoaderOptions;
import com.ixvavia.library.http.imageloader.ImageLoaderProxy;

import java.util.ArrayList;
import java.util.List;

public class CarTypeAdapter extends RecyclerView.Adapter<CarTypeAdapter.ViewHolder> implements Filterable {
    protected Context context;
    protected LayoutInflater inflater;
    /**
     * Reassigned by setDatas and by every filter result, so it may end up referring to a list
     * owned by the caller.
     */
    protected List<CarTypeBean.NamesBean.ListBean> datas = new ArrayList<>();
    private MyFilter filter = null;
    private CarTypeFilterListener listener = null;  //过滤回调接口
    private OnCarBrandClickListener onCarBrandClickListener;

    public CarTypeAdapter(Context context, List<CarTypeBean.NamesBean.ListBean> datas, CarTypeFilterListener listener) {
        this.context = context;
        // A null or empty list leaves datas empty, so getItemCount returns 0.
        if (datas != null && datas.size() > 0) {
            this.datas.clear();
            this.datas.addAll(datas);
        }
        this.listener = listener;
        inflater = LayoutInflater.from(context);
    }

    public List<CarTypeBean.NamesBean.ListBean> getDatas() {
        return datas;
    }

    /**
     * Swaps the reference only: no copy and no notify. A filter already created still searches its
     * own original list.
     */
    public CarTypeAdapter setDatas(List<CarTypeBean.NamesBean.ListBean> datas) {
        this.datas = datas;
        return this;
    }

    @Override
    public CarTypeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_car_type, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final CarTypeBean.NamesBean.ListBean item = datas.get(position);

        //与上一项同一分类时隐藏分类标题
        if (position == 0) {
            holder.tvTitle.setVisibility(View.VISIBLE);
            holder.tvTitle.setText(item.getTitle());
        } else if (position > 0) {
            // This row's title must be non-null, since equals is called on it.
            if (item.getTitle().equals(datas.get(position - 1).getTitle())) {
                holder.tvTitle.setVisibility(View.GONE);
            } else {
                holder.tvTitle.setVisibility(View.VISIBLE);
                holder.tvTitle.setText(item.getTitle());
            }
        }

        holder.tvCarName.setText(item.getName());

        // A fresh listener is set on every bind and captures this bind's position and item.
        holder.llCarItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onCarBrandClickListener) {
                    onCarBrandClickListener.onClickCarBrandListener(position, item);
                }
            }
        });

        // Sets the title text again for every row, including rows whose title view is hidden.
        holder.tvTitle.setText(item.getTitle());

        // The default brand icon serves as both placeholder and error image.
        ImageLoaderOptions buildOptions = (new ImageLoaderOptions.Builder())
                .placeHolder(R.drawable.icon_default_car_brand)
                .errorDrawable(R.drawable.icon_default_car_brand)
                .build();
        ImageLoaderProxy.getInstance().showImage(holder.ivCarLogo, item.getImage_url(), buildOptions);
    }

    @Override
    public int getItemCount() {
        return null != datas ? datas.size() : 0;
    }

    @Override
    public Filter getFilter() {
        // Created on the first call only, capturing the datas list current at that moment as the
        // list it always searches.
        if (null == filter) {
            filter = new MyFilter(datas);
        }
        return filter;
    }

    /**
     * 自定义的Filter实现数据的过滤功能
     */
    class MyFilter extends Filter {
        private List<CarTypeBean.NamesBean.ListBean> original = new ArrayList<CarTypeBean.NamesBean.ListBean>();

        public MyFilter(List<CarTypeBean.NamesBean.ListBean> datalist) {
            this.original = datalist;
        }

        /**
         * 该方法在子线程中运行，在这里过滤自己想要的数据，不能操作UI
         */
        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();
            // A null or empty query returns the source list itself, which then becomes datas.
            if (TextUtils.isEmpty(prefix)) {
                results.values = original;
                results.count = original.size();
            } else {
                // A query of only spaces reaches here; trimmed to "", it matches every name and
                // yields a new list with all items.
                List<CarTypeBean.NamesBean.ListBean> nlist = new ArrayList<CarTypeBean.NamesBean.ListBean>();
                for (CarTypeBean.NamesBean.ListBean mWords : original) {
                    // Both the name and the query are lower-cased, so the match ignores case.
                    if (mWords.getName().toLowerCase().contains(prefix.toString().trim().toLowerCase())) {
                        nlist.add(mWords);
                    }
                }
                results.values = nlist;
                results.count = nlist.size();
            }
            return results;
        }

        /**
         * 返回关键字之后的数据集，这个也是在UI线程中运行的
         */
        @Override
        protected void publishResults(CharSequence prefix, FilterResults results) {
            // The result replaces datas before the listener receives it and before the redraw.
            datas = (List<CarTypeBean.NamesBean.ListBean>) results.values;
            if (listener != null) {
                listener.getFilterData(datas);
            }
            notifyDataSetChanged();
        }

    }

    public void setOnCarBrandClickListener(OnCarBrandClickListener onCarBrandClickListener) {
        this.onCarBrandClickListener = onCarBrandClickListener;
    }

    /**
     * Gets the position captured at bind time and the tapped model item.
     */
    public interface OnCarBrandClickListener {
        void onClickCarBrandListener(int position, CarTypeBean.NamesBean.ListBean item);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_car_logo)
        ImageView ivCarLogo;
        @BindView(R.id.tv_car_name)
        TextView tvCarName;
        @BindView(R.id.ll_car_item)
        LinearLayout llCarItem;
        @BindView(R.id.tv_title)
        TextView tvTitle;

        ViewHolder(View view) {
            super(view);
            // Fills the four annotated fields from the item view; a missing or mistyped view
            // throws here.
            ButterKnife.bind(this, view);
        }
    }

}
