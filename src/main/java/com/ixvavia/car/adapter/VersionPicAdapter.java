/*
 * Shows one image per string in the list, handing each string to ImageLoaderProxy to load into the
 * row's image view.
 */
package com.ixvavia.car.adapter;

import android.widget.ImageView;

import com.ixvavia.car.R;
import com.ixvavia.library.http.imageloader.ImageLoaderProxy;
import com.ixvavia.library.recycler.BaseRecyclerAdapter;

import java.util.List;

public class VersionPicAdapter extends BaseRecyclerAdapter<String,BaseRecyclerAdapter.ViewHolder>{
    public VersionPicAdapter(List<String> data) {
        super(data);
    }

    @Override
    protected void bindItem(BaseRecyclerAdapter.ViewHolder holder, int position, String item) {
        ImageView iv = holder.getView(R.id.iv_image);
        // The loader is called on every bind, so a recycled row gets the new string's image loaded
        // into the same view.
        ImageLoaderProxy.getInstance().showImage(iv,item,null);
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.item_version_pic;
    }
}
