/*
 * Puts one marker on a map page. When a user is logged in and a current device MAC is set, the
 * car's position and address are fetched from the server. Otherwise the phone's last stored
 * position from SessionManager is used, and the address text is not touched. initView creates the
 * map, showLocation picks the source, and both paths end in showMarker. The MapView's own
 * lifecycle is forwarded from onResume, onPause and onDestroyView.
 */
package com.ixvavia.car.ui.fragment.statusfragment;

import android.os.Bundle;
import android.text.TextUtils;

import butterknife.BindView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.google.gson.Gson;
import com.ixvavia.car.R;
import com.ixvavia.car.api.AutoApi;
import com.ixvavia.car.bean.CarLocationBean;
import com.ixvavia.car.location.LocationModel;
import com.ixvavia.car.utils.MapUtils;
import com.ixvavia.car.utils.SessionManager;
import com.ixvavia.library.base.LibraryFragment;
import com.ixvavia.library.http.AHttpCallBack;
import com.ixvavia.library.utils.ToastHelper;
import com.ixvavia.library.widget.QTextView;

/**
 * Home status page with a map: the current car's position and address when logged in with a
 * car, otherwise the phone's last known position.
 */
public class MapFragment extends LibraryFragment {

    @BindView(R.id.map)
    MapView map;
    @BindView(R.id.tv_car_address)
    QTextView tvCarAddress;

    /**
     * Map controller taken from the MapView in initView. showMarker assumes initView has already
     * set it.
     */
    private AMap aMap;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_map;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // MapView needs the lifecycle forwarded, starting with onCreate before getMap.
        map.onCreate(savedInstanceState);
        aMap = map.getMap();
        // Zoom buttons are hidden; showMarker sets the zoom level instead.
        aMap.getUiSettings().setZoomControlsEnabled(false);
        showLocation();
    }

    private void showLocation() {
        // The server is asked only when both conditions hold. A logged-in user with no current
        // device falls back to the phone's location.
        if (SessionManager.getInstance().isLogin() && !TextUtils.isEmpty(SessionManager.getInstance().getLatestDeviceMac())) {
            new AutoApi().getCarLocation(new AHttpCallBack() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(String data, String message) {
                    // The answer may arrive after the page's views are gone.
                    if (map == null) {
                        return;
                    }
                    CarLocationBean carLocationBean = new Gson().fromJson(data, CarLocationBean.class);
                    // If the reply has no GPS_Data, nothing is drawn and the previous address text
                    // stays.
                    if (carLocationBean != null && carLocationBean.getGPS_Data() != null) {
                        showMarker(carLocationBean.getGPS_Data().getLatitude(), carLocationBean.getGPS_Data().getLongitude());
                        tvCarAddress.setText(carLocationBean.getGPS_Data().getAddress());
                    }
                }

                @Override
                public void onFail(int code, String message, String data) {
                    // Failure only shows the server message. The map keeps its content, and the
                    // phone's location is not used as a fallback.
                    ToastHelper.showToast(message);
                }
            });
        } else {
            LocationModel model = SessionManager.getInstance().getLocationModel();
            // With no stored phone location, the map stays at its default camera with no marker.
            if (model != null) {
                showMarker(model.lat, model.lng);
            }
        }
    }

    private void showMarker(double lat, double lng) {
        // Clearing first keeps at most one marker, so a second call moves the marker instead of
        // adding another.
        aMap.clear();
        aMap.addMarker(MapUtils.getMarkerOptions(lat, lng));
        // The camera jumps without animation, centred on the point at zoom level 15.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 15));
    }

    @Override
    public void onResume() {
        super.onResume();
        map.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        map.onPause();
    }

    @Override
    public void onDestroyView() {
        // Before super, which unbinds the views.
        map.onDestroy();
        super.onDestroyView();
    }
}
