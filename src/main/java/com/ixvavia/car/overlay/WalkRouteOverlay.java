/*
 * Draws one walking route from the AMap route search on an AMap map. The route is drawn as a blue
 * polyline, with a green start marker and a red end marker. addToMap creates the overlay objects
 * and keeps references to them; removeFromMap removes whatever those references hold. zoomToSpan
 * centres the camera on the bounding box of the start point, the end point and every path point.
 * The stored path and points are fixed at construction.
 */
package com.ixvavia.car.overlay;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;

import java.util.ArrayList;
import java.util.List;

/**
 * 步行路线图层：把一条步行路径画成折线，并在起点和终点各放一个标记。
 */
public class WalkRouteOverlay {
    /**
     * Opaque blue in ARGB; it is used together with the 18-pixel line width for the route.
     */
    private static final int ROUTE_COLOR = Color.argb(255, 12, 138, 255);
    private static final float ROUTE_WIDTH = 18f;
    // 起点绿色、终点红色的默认标记（色相，单位度）
    private static final float START_HUE = 120f;
    private static final float END_HUE = 0f;

    private final AMap aMap;
    private final WalkPath walkPath;
    private final LatLonPoint startPoint;
    private final LatLonPoint endPoint;
    /**
     * These three fields are non-null only from addToMap until removeFromMap.
     */
    private Polyline polyline;
    private Marker startMarker;
    private Marker endMarker;

    public WalkRouteOverlay(Context context, AMap aMap, WalkPath walkPath, LatLonPoint start, LatLonPoint end) {
        this.aMap = aMap;
        this.walkPath = walkPath;
        this.startPoint = start;
        this.endPoint = end;
    }

    /**
     * 添加路线折线和起终点标记
     */
    public void addToMap() {
        List<LatLng> points = new ArrayList<>();
        // Path points come from the search API as LatLonPoint and are converted to the map API's
        // LatLng before drawing.
        for (LatLonPoint point : walkPath.getPolyline()) {
            points.add(toLatLng(point));
        }
        // Call this once per removeFromMap. A second call replaces the stored references, and
        // removeFromMap then removes only the latest line and markers.
        polyline = aMap.addPolyline(new PolylineOptions().addAll(points).color(ROUTE_COLOR).width(ROUTE_WIDTH));
        startMarker = aMap.addMarker(new MarkerOptions().position(toLatLng(startPoint)).title("起点")
                .icon(BitmapDescriptorFactory.defaultMarker(START_HUE)));
        endMarker = aMap.addMarker(new MarkerOptions().position(toLatLng(endPoint)).title("终点")
                .icon(BitmapDescriptorFactory.defaultMarker(END_HUE)));
    }

    /**
     * 移除本图层画过的折线和标记，未画时什么也不做
     */
    public void removeFromMap() {
        // Each object is removed and its reference cleared, so calling removeFromMap again, or
        // before addToMap, does nothing.
        if (polyline != null) {
            polyline.remove();
            polyline = null;
        }
        if (startMarker != null) {
            startMarker.remove();
            startMarker = null;
        }
        if (endMarker != null) {
            endMarker.remove();
            endMarker = null;
        }
    }

    /**
     * 把镜头移到路线范围的中心，缩放到能看全起点、终点和整条路线。
     * 缩放级别按经纬度跨度估算：取 log2(360 / 跨度) 向下取整（每放大一级跨度减半），限制在 3 到 19 级之间。
     */
    public void zoomToSpan() {
        // The box starts from the start and end points and is then widened by every point of the
        // path, so a route that bulges past both ends still fits on screen.
        double minLat = Math.min(startPoint.getLatitude(), endPoint.getLatitude());
        double maxLat = Math.max(startPoint.getLatitude(), endPoint.getLatitude());
        double minLng = Math.min(startPoint.getLongitude(), endPoint.getLongitude());
        double maxLng = Math.max(startPoint.getLongitude(), endPoint.getLongitude());
        for (LatLonPoint point : walkPath.getPolyline()) {
            minLat = Math.min(minLat, point.getLatitude());
            maxLat = Math.max(maxLat, point.getLatitude());
            minLng = Math.min(minLng, point.getLongitude());
            maxLng = Math.max(maxLng, point.getLongitude());
        }
        // The larger of the two spans sets the zoom. Example: a span of 0.02 degrees gives 360 /
        // 0.02 = 18000 and log2(18000) ≈ 14.1, so the zoom is 14. When the span is 0 (all points
        // identical), the zoom stays 19 and the division is skipped.
        double span = Math.max(maxLat - minLat, maxLng - minLng);
        float zoom = 19f;
        if (span > 0) {
            zoom = (float) Math.max(3, Math.min(19, Math.floor(Math.log(360 / span) / Math.log(2))));
        }
        // The camera moves at once, without animation, to the centre of the box, for example
        // latitude (30.00 + 30.02) / 2 = 30.01.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng((minLat + maxLat) / 2, (minLng + maxLng) / 2), zoom));
    }

    private static LatLng toLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }
}
