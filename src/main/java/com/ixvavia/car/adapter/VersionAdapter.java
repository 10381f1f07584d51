/*
 * Shows app version records with a header row at position 0 and one row per later entry.
 * getItemViewType fixes type 0 for the first position and 1 for the rest, onCreateViewHolder picks
 * the header or item layout from that, and bindItem fills each kind. The header uses the entry at
 * position 0 to show the current and latest versions when type is 0, and hides those parts
 * otherwise.
 */
package com.ixvavia.car.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixvavia.car.R;
import com.ixvavia.car.bean.VersionList;
import com.ixvavia.car.ui.activity.user.systemsetting.AppVersionActivity;
import com.ixvavia.library.recycler.BaseRecyclerAdapter;
import com.ixvavia.library.utils.ApplicationUtils;
import com.ixvavia.library.widget.QTextView;

import java.util.List;

public class VersionAdapter extends BaseRecyclerAdapter<VersionList, BaseRecyclerAdapter.ViewHolder> {

    /**
     * Header mode: 0 shows the current and latest version block, and any other value hides it; a
     * change shows on the next bind.
     */
    private int type;

    public VersionAdapter(List<VersionList> data) {
        super(data);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return ViewHolder.createViewHolder(parent.getContext(), getLayoutId2(), parent, false);
        } else if (viewType == 0) {
            return ViewHolder.createViewHolder(parent.getContext(), R.layout.item_version_head, parent, false);
        }
        return null;
    }

    @Override
    protected void bindItem(ViewHolder holder, int position, VersionList item) {
        if (holder.getItemViewType() == 0) {
            QTextView currentVersion = holder.getView(R.id.tv_current_version);
            QTextView latestVersion = holder.getView(R.id.tv_latest_version);
            QTextView status = holder.getView(R.id.tv_version_status);
            QTextView text = holder.getView(R.id.text);

            LinearLayout llLatestVersion = holder.getView(R.id.ll_latest_version);
            if (type == 0) {
                llLatestVersion.setVisibility(View.VISIBLE);
                text.setVisibility(View.VISIBLE);

                String versionName = ApplicationUtils.getVersionName();
                currentVersion.setText(ApplicationUtils.getApp().getString(R.string.current_version)+versionName);
                // Shows the updated text when AppVersionActivity.isNewVersion returns true for
                // this entry's name, otherwise the go-to-update text.
                status.setText(AppVersionActivity.isNewVersion(item.getName())?R.string.updated:R.string.go_to_update);
                latestVersion.setText(item.getName()+ApplicationUtils.getApp().getString(R.string.version));
            }else{
                llLatestVersion.setVisibility(View.GONE);
                text.setVisibility(View.GONE);
            }
        } else if (holder.getItemViewType() == 1) {
            QTextView version = holder.getView(R.id.tv_version);
            QTextView updateTime = holder.getView(R.id.tv_update_time);
            version.setText(item.getName()+ApplicationUtils.getApp().getString(R.string.version));
            updateTime.setText(item.getCreat_time());

            LinearLayout ll_bg = holder.getView(R.id.ll_bg);
                // Item rows start at 1 because the header takes 0. With a count of 2, the lone
                // item is fully rounded; otherwise position 1 gets the top shape, the last
                // position the bottom shape and the rest a plain colour, so with 4 rows, positions
                // 1, 2 and 3 get top, plain and bottom.
                if (getItemCount() == 2){
                    ll_bg.setBackgroundResource(R.drawable.shape_mine_item_radius_bg);
                }else if(position == 1){
                    ll_bg.setBackgroundResource(R.drawable.shape_logintop_bg);
                }else if (position == getItemCount()-1){
                    ll_bg.setBackgroundResource(R.drawable.shape_mine_item_radius_bottom_bg);
                }else {
                    ll_bg.setBackgroundColor(0x333A394A);
                }
        }
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }


    @Override
    protected int getLayoutId2() {
        return R.layout.item_version;
    }


    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }
}
