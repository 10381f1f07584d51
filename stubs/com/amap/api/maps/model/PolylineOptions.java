// Plain stand-in for AMap's PolylineOptions (not the vendor's SDK).
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Width and colour go unread; AMap draws lines with them.
 */
public class PolylineOptions {
    private final List<LatLng> points = new ArrayList<>();
    private float width;
    private int color;

    public PolylineOptions addAll(Iterable<LatLng> points) {
        for (LatLng point : points) {
            this.points.add(point);
        }
        return this;
    }

    public PolylineOptions width(float width) {
        this.width = width;
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    List<LatLng> getPoints() {
        return points;
    }
}
