/*
 * Stacks two child pages in one scroll view and makes each exactly as high as the scroll view, so
 * scrolling moves between full-screen pages. Both child fragments are added once into their
 * containers. A posted task then sets both container heights after layout.
 */
package com.ixvavia.car.ui.fragment.statusfragment;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import butterknife.BindView;

import com.ixvavia.car.R;
import com.ixvavia.car.ui.fragment.MainControlFragment;
import com.ixvavia.library.base.LibraryFragment;

/**
 * The running-engine page for the owner of the current car: the start page on top and the
 * remote-control page below it, each one screen high. The start page's up arrow, shown only to
 * the owner, points to the control page reached by scrolling up.
 */
public class StartCombineFragment extends LibraryFragment {

    @BindView(R.id.sv_combine)
    ScrollView svCombine;
    @BindView(R.id.fl_start_page)
    FrameLayout flStartPage;
    @BindView(R.id.fl_control_page)
    FrameLayout flControlPage;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_start_combine;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Restored child pages come back by themselves, so they are added only once.
        if (getChildFragmentManager().findFragmentById(R.id.fl_start_page) == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.fl_start_page, new StartFragment())
                    .add(R.id.fl_control_page, new MainControlFragment())
                    .commitAllowingStateLoss();
        }
        // Each page is as high as the visible area, known once the scroll view is laid out.
        svCombine.post(new Runnable() {
            @Override
            public void run() {
                // The task can run after the views are unbound (fields null) or before a real
                // height exists. In either case the pages keep their layout height.
                if (svCombine == null || svCombine.getHeight() == 0) {
                    return;
                }
                setPageHeight(flStartPage, svCombine.getHeight());
                setPageHeight(flControlPage, svCombine.getHeight());
            }
        });
    }

    /**
     * Reuses the container's existing LayoutParams, so width and other values stay. Example: a
     * scroll view 1800 px high gives each page 1800 px, so the content is 3600 px and one full
     * scroll shows the control page.
     */
    private void setPageHeight(FrameLayout page, int height) {
        ViewGroup.LayoutParams params = page.getLayoutParams();
        params.height = height;
        page.setLayoutParams(params);
    }
}
