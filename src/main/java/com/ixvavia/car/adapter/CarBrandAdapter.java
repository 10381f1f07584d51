/*
 * RecyclerView adapter listing car brands with a logo and a name, plus a text filter over them.
 * The constructor copies the given list into datas. The filter searches the list that was current
 * when it was first requested, and each published result replaces datas and is passed to the
 * FilterListener before the list redraws. Row taps are forwarded with position and item to an
 * optional OnCarBrandClickListener.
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
import com.ixvavia.car.bean.CarBrandBean;
import com.ixvavia.car.myinterface.FilterListener;
import com.ixvavia.library.http.imageloader.ImageLoaderOptions;
import com.ixvavia.library.http.imageloader.ImageLoaderProxy;

import java.util.ArrayList;
import java.util.List;

public class CarBrandAdapter extends RecyclerView.Adapter<CarBrandAdapter.ViewHolder> implements Filterable {
    protected Context context;
    protected LayoutInflater inflater;
    /**
     * Reassigned by setDatas and by every filter result, so after either it may refer to a list
     * owned by the caller rather than this copy.
     */
    protected List<CarBrandBean.NamesBean> datas = new ArrayList<>();
    private MyFilter filter = null;
    private FilterListener listener = null;  //过滤回调接口
    private OnCarBrandClickListener onCarBrandClickListener;

    public CarBrandAdapter(Context context, List<CarBrandBean.NamesBean> datas, FilterListener listener) {
        this.context = context;
        // A null or empty list leaves datas as its own empty list, so getItemCount returns 0.
        if (datas != null && datas.size() > 0) {
            this.datas.clear();
            this.datas.addAll(datas);
        }
        this.listener = listener;
        inflater = LayoutInflater.from(context);
    }

    public List<CarBrandBean.NamesBean> getDatas() {
        return datas;
    }

    /**
     * Replaces the reference without copying it and without notifying the view. A filter already
     * created keeps searching the list it was built with.
     */
    public CarBrandAdapter setDatas(List<CarBrandBean.NamesBean> datas) {
        this.datas = datas;
        return this;
    }

    @Override
    public CarBrandAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_car_brand, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final CarBrandBean.NamesBean item  = datas.get(position);
        holder.tvCarName.setText(item.getName());

        // A new listener is attached on every bind; it captures the position and item of this
        // bind.
        holder.llCarItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null != onCarBrandClickListener){
                     onCarBrandClickListener.onClickCarBrandListener(position,item);
                }
            }
        });

        // The default brand icon is shown both while the logo loads and when loading fails.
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
        // Created on the first call only. It captures the datas list at that moment, so later
        // setDatas calls do not change what it searches.
        if (null == filter) {
            filter = new MyFilter(datas);
        }
        return filter;
    }

    /**
     * 自定义的Filter实现数据的过滤功能
     */
    class MyFilter extends Filter {
        private List<CarBrandBean.NamesBean> original = new ArrayList<CarBrandBean.NamesBean>();

        public MyFilter(List<CarBrandBean.NamesBean> datalist) {
            this.original = datalist;
        }

        /**
         * 该方法在子线程中运行，在这里过滤自己想要的数据，不能操作UI
         */
        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();
            // A null or empty query returns the source list itself, not a copy, and that list then
            // becomes datas.
            if (TextUtils.isEmpty(prefix)) {
                results.values = original;
                results.count = original.size();
            } else {
                // A blank query such as "  " is not empty, so it takes this branch. Trimmed to "",
                // it matches every name, giving a new list holding all items.
                List<CarBrandBean.NamesBean> nlist = new ArrayList<CarBrandBean.NamesBean>();
                for (CarBrandBean.NamesBean mWords : original) {
                    // The query is trimmed and lower-cased, and names are lower-cased before comparing.
                    // For example, "Au" becomes "au", which matches both "audi" and "Audi".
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
            // Replaces datas with the result list before the listener receives it and before the
            // redraw.
            datas = (List<CarBrandBean.NamesBean>) results.values;
            if (listener != null) {
                listener.getFilterData(datas);
            }
            notifyDataSetChanged();
        }

    }

    public void setOnCarBrandClickListener(OnCarBrandClickListener onCarBrandClickListener){
        this.onCarBrandClickListener = onCarBrandClickListener;
    }

    /**
     * Receives the position captured when the row was bound, together with the tapped item.
     */
    public interface OnCarBrandClickListener{
        void onClickCarBrandListener(int position,CarBrandBean.NamesBean item);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_car_logo)
        ImageView ivCarLogo;
        @BindView(R.id.tv_car_name)
        TextView tvCarName;
        @BindView(R.id.ll_car_item)
        LinearLayout llCarItem;

        ViewHolder(View view) {
            super(view);
            // Fills the three annotated fields from the item view; a missing or mistyped view
            // throws here.
            ButterKnife.bind(this, view);
        }
    }

}
