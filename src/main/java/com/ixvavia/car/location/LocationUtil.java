/*
 * Wraps an AMap location client that returns a single location result each time start is called.
 * The constructor configures one-shot mode and registers this object as the client's listener.
 * onLocationChanged then turns the result into a LocationModel, or into a "code:info" text, and
 * hands it to the listener set with setLocationCompleteListener. After release both the listener
 * and the client are null, so start and callbacks have no further effect.
 */
package com.ixvavia.car.location;

import android.content.Context;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * 单次定位：start 后结果通过 LocationCompleteListener 返回，用完调用 release
 */
public class LocationUtil implements AMapLocationListener {

    private static final String TAG = LocationUtil.class.getSimpleName();

    private AMapLocationClient locationClient;
    private LocationCompleteListener listener;

    public LocationUtil(Context context) {
        // The application context is used so the client does not hold a reference to the calling
        // activity.
        locationClient = new AMapLocationClient(context.getApplicationContext());
        AMapLocationClientOption option = new AMapLocationClientOption();
        // One-shot mode: the client stops after delivering one result, so each call to start
        // yields one callback.
        option.setOnceLocation(true);
        locationClient.setLocationOption(option);
        locationClient.setLocationListener(this);
    }

    public void setLocationCompleteListener(LocationCompleteListener listener) {
        this.listener = listener;
    }

    public void start() {
        if (locationClient != null) {
            locationClient.startLocation();
        }
    }

    /**
     * 停止定位并释放定位客户端，之后不再回调
     */
    public void release() {
        // The listener is cleared before the client is stopped, so a callback that arrives during
        // teardown is dropped by the null check in onLocationChanged.
        listener = null;
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Results are ignored when no listener is set or the result is null, so neither callback
        // fires in that case.
        if (listener == null || aMapLocation == null) {
            return;
        }
        // AMap reports success with error code 0; any other code goes to the fail path.
        if (aMapLocation.getErrorCode() == 0) {
            LocationModel model = new LocationModel();
            String city = aMapLocation.getCity();
            // The trailing "市" is dropped, the same as on the destination screen.
            if (city != null && city.endsWith("市")) {
                // Removes one trailing "市", for example "上海市" becomes "上海"; a city name that does
                // not end in "市" is left unchanged.
                city = city.substring(0, city.length() - 1);
            }
            model.city = city;
            model.address = aMapLocation.getAddress();
            model.desc = aMapLocation.getDescription();
            model.country = aMapLocation.getCountry();
            model.lat = aMapLocation.getLatitude();
            model.lng = aMapLocation.getLongitude();
            listener.success(model);
        } else {
            Log.e(TAG, "location error: " + aMapLocation.getErrorCode() + ", " + aMapLocation.getErrorInfo());
            // The failure text has the form "<code>:<info>", joining the numeric code and AMap's
            // message with a colon.
            listener.fail(aMapLocation.getErrorCode() + ":" + aMapLocation.getErrorInfo());
        }
    }
}
