/*
 * Three headers each show or hide the section below them, independently of one another. The call
 * button hands the service number to the dialer. Section state lives only in the views' visibility
 * and selection, so nothing is saved or fetched, and the starting state comes from the layout.
 */
package com.ixvavia.car.ui.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixvavia.car.R;
import com.ixvavia.library.base.LibraryActivity;
import com.ixvavia.library.widget.QTextView;

/**
 * Service centre screen: road rescue, violation service and the service introduction, each a
 * header that opens or closes its section, and a button that dials the service hotline.
 */
public class SOSServerActivity extends LibraryActivity {

    public static void startAct(Activity activity) {
        activity.startActivity(new Intent(activity, SOSServerActivity.class));
    }

    @BindView(R.id.tv_title)
    QTextView tvTitle;
    @BindView(R.id.tv_road_sos)
    QTextView tvRoadSos;
    @BindView(R.id.ll_road_sos)
    LinearLayout llRoadSos;
    @BindView(R.id.tv_violation_server)
    QTextView tvViolationServer;
    @BindView(R.id.ll_violation_server)
    LinearLayout llViolationServer;
    @BindView(R.id.tv_server_introduce)
    QTextView tvServerIntroduce;
    @BindView(R.id.ll_server_introduce)
    LinearLayout llServerIntroduce;

    @Override
    public int getLayoutId() {
        return R.layout.activity_sos_server;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvTitle.setText(R.string.sos_server_title);
    }

    @OnClick({R.id.iv_back, R.id.tv_road_sos, R.id.tv_violation_server, R.id.tv_server_introduce, R.id.tv_call})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_road_sos:
                // Each header passes its own section, so opening one never closes another.
                toggle(tvRoadSos, llRoadSos);
                break;
            case R.id.tv_violation_server:
                toggle(tvViolationServer, llViolationServer);
                break;
            case R.id.tv_server_introduce:
                toggle(tvServerIntroduce, llServerIntroduce);
                break;
            case R.id.tv_call:
                // Opens the dialer with the hotline filled in; the user places the call.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                // The number resource is appended to tel:, e.g. a resource of 12345 gives
                // tel:12345. ACTION_DIAL needs no call permission.
                intent.setData(Uri.parse("tel:" + getString(R.string.service_tel)));
                startActivity(intent);
                break;
        }
    }

    /**
     * Each section opens and closes on its own; the header is marked selected while open.
     */
    private void toggle(QTextView header, LinearLayout section) {
        // Anything not VISIBLE counts as closed, so an INVISIBLE or GONE section opens on the next
        // tap. For example, GONE gives open true, so the section becomes VISIBLE and the header
        // selected; the next tap reverses both.
        boolean open = section.getVisibility() != View.VISIBLE;
        section.setVisibility(open ? View.VISIBLE : View.GONE);
        header.setSelected(open);
    }
}
