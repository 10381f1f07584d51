/*
 * Shows car brand name entries in a RecyclerView and narrows them by a text query. The constructor
 * copies the given entries into the adapter's own list. getFilter returns one lazily made filter:
 * performFiltering builds the matching subset, and publishResults swaps it in as the shown list,
 * reports it to the FilterListener and refreshes the rows. Row taps go to the listener set through
 * setOnCarBrandClickListener.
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

import java.util.ArrayList;
import java.util.List;

public class CarVersionAdapter extends RecyclerView.Adapter<CarVersionAdapter.ViewHolder> implements Filterable{
    /**
     * This is the list the rows read; after a filter pass it is replaced by the filter's result
     * list.
     */
    protected List<CarBrandBean.NamesBean> names = new ArrayList<>();
    protected Context context;
    protected LayoutInflater inflater;
    private CarBrandAdapter.OnCarBrandClickListener onCarBrandClickListener;
    private MyFilter filter = null;
    private FilterListener listener = null;

    public List<CarBrandBean.NamesBean> getDatas() {
        return names;
    }

    /**
     * Replaces the shown list by reference without refreshing, so callers must notify the adapter
     * to redraw.
     */
    public CarVersionAdapter setDatas(List<CarBrandBean.NamesBean> names) {
        this.names = names;
        return this;
    }

    public CarVersionAdapter(Context context,List<CarBrandBean.NamesBean> names, FilterListener listener) {
        this.context = context;
        // A null or empty argument leaves the adapter's own empty list in place, so getItemCount
        // returns 0.
        if (names != null && names.size() > 0) {
            this.names.clear();

            this.names.addAll(names);
        }
        this.listener = listener;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_car_brand, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final CarBrandBean.NamesBean item = names.get(position);
        holder.tvCarName.setText(item.getName());
        holder.llCarItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCarBrandClickListener != null) {
                    onCarBrandClickListener.onClickCarBrandListener(position,item);
                }
            }
        });
        // The logo view is hidden in every row this adapter binds.
        holder.ivCarLogo.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return names != null ? names.size() : 0;
    }

    @Override
    public Filter getFilter() {
        // The filter is built once, around whatever list names holds at the first call; a later
        // setDatas does not change the list it searches.
        if (filter == null) {
            filter = new MyFilter(names);
        }
        return filter;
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
            ButterKnife.bind(this, view);
        }
    }

    public void setOnCarBrandClickListener(CarBrandAdapter.OnCarBrandClickListener onCarBrandClickListener) {
        this.onCarBrandClickListener = onCarBrandClickListener;
    }

    public interface OnCarBrandClickListener{
        void onClickCarBrandListener(int position,CarBrandBean.NamesBean item);
    }


    class MyFilter extends Filter {

        private List<CarBrandBean.NamesBean> original = new ArrayList<>();

        public MyFilter(List<CarBrandBean.NamesBean> list) {
            // Every query searches this list, not the previous result, so widening a query brings
            // entries back.
            original = list;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults result = new FilterResults();
            // A null or empty query returns the full original list.
            if (TextUtils.isEmpty(constraint)) {
                result.values = original;
                result.count = original.size();
            } else {
                // With query " Audi " and names "Audi A4" and "BMW", only "Audi A4" is kept; a
                // query of only spaces passes the empty check but trims to "", which every name
                // contains, so all entries match.
                List<CarBrandBean.NamesBean> mList = new ArrayList<>();

                for (CarBrandBean.NamesBean s : original) {

                    // The query is trimmed, and both the query and the name are lower-cased,
                    // so matching ignores case.
                    if (s.getName().toLowerCase().contains(constraint.toString().trim().toLowerCase())) {
                        mList.add(s);
                    }
                }
                result.values = mList;
                result.count = mList.size();
            }
            return result;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The Filter framework calls this on the main thread after performFiltering, so
            // getItemCount and onBindViewHolder read the filtered entries from here on.
            names = (List<CarBrandBean.NamesBean>) results.values;
            if (listener != null) {
                listener.getFilterData(names);
            }
            notifyDataSetChanged();
        }
    }

}
