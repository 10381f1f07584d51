// Plain stand-in for AMap's WalkPath (not the vendor's SDK): one walking path as a line of points.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

/**
 * Holds only the line, whereas AMap's WalkPath also gives distance, duration and walking steps.
 */
public class WalkPath {
    private final List<LatLonPoint> polyline;

    WalkPath(List<LatLonPoint> polyline) {
        this.polyline = polyline;
    }

    public List<LatLonPoint> getPolyline() {
        return polyline;
    }
}
