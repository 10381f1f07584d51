/*
 * Shows a list of image locations as swipeable pages, opened at a chosen index. initView inflates
 * one PhotoView for each entry. The pager adapter attaches those views and loads each image
 * through ImageLoaderProxy when a page is instantiated. datas and views stay index-aligned, and
 * the adapter is set only after views has been filled.
 */
package com.ixvavia.car.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixvavia.car.R;
import com.ixvavia.library.base.LibraryActivity;
import com.ixvavia.library.http.imageloader.ImageLoaderProxy;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class PicturePreviewActivity extends LibraryActivity {

    @BindView(R.id.vp_pic)
    ViewPager vpPic;

    /**
     * Replaced by the list from the intent or from saved state; the adapter's page count comes
     * from it.
     */
    private List<String> datas = new ArrayList<>();
    /**
     * Holds one view per entry of datas, in the same order. Pages reuse these views instead of
     * inflating new ones.
     */
    private List<ImageView> views = new ArrayList<>();

    public static void startAct(List<String> pictures, int position, Activity activity) {
        Intent intent = new Intent(activity, PicturePreviewActivity.class);
        // The list is copied into an ArrayList before it goes into the intent, and initView reads
        // it back as a string list.
        intent.putExtra("data", new ArrayList(pictures));
        intent.putExtra("position", position);
        activity.startActivity(intent);
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_picture_preview;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        datas = getIntent().getStringArrayListExtra("data");

        // Saved state is consulted only when the intent carries no list.
        if (savedInstanceState != null && datas == null) {
            datas = savedInstanceState.getStringArrayList("data");
        }

        // Starting page, 0 when the extra is missing.
        int position = getIntent().getIntExtra("position", 0);
        if (datas != null) {
            for(String item: datas) {
                // Inflated without a parent; the adapter attaches it to the pager later.
                PhotoView view = (PhotoView)getLayoutInflater().inflate(R.layout.layout_picture_preview, null);
                views.add(view);
            }
        }


        // Set after views is built, because instantiateItem indexes into it.
        vpPic.setAdapter(adapter);
        vpPic.setCurrentItem(position);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        // Written under the same key that initView reads from the saved bundle.
        outState.putStringArrayList("data", new ArrayList<>(datas));
    }

    @OnClick(R.id.iv_close)
    public void onClick(View view) {
        finish();
    }

    private PagerAdapter adapter = new PagerAdapter() {
        @Override
        public int getCount() {
            // The page count equals the number of image entries.
            return datas.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the view itself as the page key, so identity comparison
            // matches a page to its view.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            container.addView(views.get(position));
            // The image is loaded each time a page is instantiated, including when a destroyed
            // page comes back into range.
            ImageLoaderProxy.getInstance().showImage(views.get(position), datas.get(position), null);
            return views.get(position);
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Only detaches the view from the pager. It stays in views and is added again if the
            // page returns.
            container.removeView(views.get(position));
        }
    };
}
