package com.ixvavia.car.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.amap.api.fence.GeoFence;
import com.amap.api.fence.GeoFenceClient;
import com.amap.api.fence.GeoFenceListener;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.DPoint;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.ixvavia.car.R;

import java.util.List;

public class MapUtils implements GeoFenceListener {

    /**
     * Opens the traffic view through a fixed androidamap URI, with the intent pinned to the app's
     * package. When the package is absent, it shows a toast and opens the store page instead.
     */
    public static void gotoNav(Context ctx) {
        boolean flag = isInstallPackage(ctx, "com.autonavi.minimap");
        if (flag) {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("androidamap://showTraffic?sourceApplication=softname&amp;poiid=BGVIS1&amp;lat=36.2&amp;lon=116.1&amp;level=10&amp;dev=0"));
            intent.setPackage("com.autonavi.minimap");
            ctx.startActivity(intent);
        } else {
            Toast.makeText(ctx, "您尚未安装高德地图", Toast.LENGTH_LONG).show();
            Uri uri = Uri.parse("market://details?id=com.autonavi.minimap");
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            ctx.startActivity(it);
        }
    }

    /**
     * A package counts as installed when getPackageInfo succeeds. NameNotFoundException is the
     * only exception that means absent; any other exception propagates.
     */
    private static boolean isInstallPackage(Context ctx, String packageName){
        try {
            ctx.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void moveToMapToCurrentLocation(AMap aMap, double latitude, double longitude) {
        if (aMap != null) {
            // The zoom is applied first and the centre moved second, as two immediate moves with
            // no animation. A null map is ignored.
            aMap.moveCamera(CameraUpdateFactory.zoomTo(10));
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(latitude, longitude)));
        }
    }

    /**
     * Converts the given BD-09 point before building the deep link, and places the appName
     * argument in the poiname parameter. Any exception while building or starting the intent is
     * printed, and the method returns without falling back to the store.
     */
    public static void openGaoDeMap(Context ctx, double lat, double lon, String poiname, String appName) {
        boolean isInstall = isInstallPackage(ctx, "com.autonavi.minimap");
        if (isInstall) {
            try {
                double[] gaoDe = bdToGaoDe(lat, lon);
                lat = gaoDe[0];
                lon = gaoDe[1];
                Intent intent = Intent.getIntent("androidamap://viewMap?sourceApplication=XX&poiname=" + appName + "&lat=" + lat + "&lon=" + lon + "&dev=0");
                ctx.startActivity(intent);
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(ctx, "您尚未安装高德地图", Toast.LENGTH_LONG).show();
            Uri uri = Uri.parse("market://details?id=com.autonavi.minimap");
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            ctx.startActivity(it);
        }
    }

    /**
     * 百度坐标系 (BD-09) 与 高德坐标系 (GCJ-02)的转换 即 百度转高德
     *
     * @param bdLat
     * @param bdLon
     * @return
     */
    public static double[] bdToGaoDe(double bdLat, double bdLon) {
        double[] gaoDe = new double[2];
        double x = bdLon - 0.0065;
        double y = bdLat - 0.006;
        // After removing the fixed BD-09 offsets, the point is taken to polar form. The radius and
        // the angle each lose a small sine or cosine correction, and the result is converted back
        // to Cartesian coordinates, so the output is the input shifted slightly.
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * Math.PI * 20.0 / 6.0 * 10);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * Math.PI * 20.0 / 6.0 * 10);
        gaoDe[0] = z * Math.cos(theta);
        gaoDe[1] = z * Math.sin(theta);
        return gaoDe;
    }

    /**
     *   围栏相关
     */
    public static void addRoundFence(Context context, LatLng latLng, String customId, float radius) {
        // A null centre only produces a toast. Otherwise the method adds a circle with the given
        // radius and customId around the point, set to trigger on entry only. A new GeoFenceClient
        // is created on each call, and no listener is attached to it here.
        GeoFenceClient geoFenceClient = new GeoFenceClient(context);
        if (latLng == null || TextUtils.isEmpty(radius + "")) {
            Toast.makeText(context, "参数不全", 0).show();
            return;
        }

        DPoint centerPoint = new DPoint(latLng.latitude, latLng.longitude);
        geoFenceClient.setActivateAction(GeoFenceClient.GEOFENCE_IN);
        geoFenceClient.addGeoFence(centerPoint, radius, customId);
    }

    public static boolean delFence(GeoFenceClient geoFenceClient, GeoFence geoFence) {
        return geoFenceClient.removeGeoFence(geoFence);
    }

    @Override
    public void onGeoFenceCreateFinished(List<GeoFence> geoFenceList, int errorCode, String customId) {
    }

    /**
     * Marker for the phone's own location. The overload below builds the same options with the car
     * icon from raw coordinates.
     */
    public static MarkerOptions getMarkerOptions(AMapLocation aMapLocation) {
        MarkerOptions options = new MarkerOptions();
        options.icon(BitmapDescriptorFactory
                .fromResource(R.drawable.icon_current_location));
        options.position(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()));
        options.period(60);
        return options;
    }

    public static MarkerOptions getMarkerOptions(double lat, double lng) {
        MarkerOptions options = new MarkerOptions();
        options.icon(BitmapDescriptorFactory
                .fromResource(R.drawable.icon_car_map));
        options.position(new LatLng(lat, lng));
        options.period(60);
        return options;
    }

    //目的地标记
    public static MarkerOptions destinationMar(double latitude, double longitude, String position){
        MarkerOptions options = new MarkerOptions();
        options.icon(BitmapDescriptorFactory.defaultMarker(60));
        options.position(new LatLng(latitude, longitude));
        options.title(position);
        options.period(60);
        return options;
    }
}
