// Plain stand-in for AMap's PolygonOptions (not the vendor's SDK).
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stroke and fill settings are kept unread here; AMap draws the polygon with them.
 */
public class PolygonOptions {
    private final List<LatLng> points = new ArrayList<>();
    private float strokeWidth;
    private int strokeColor;
    private int fillColor;

    public PolygonOptions addAll(Iterable<LatLng> points) {
        for (LatLng point : points) {
            this.points.add(point);
        }
        return this;
    }

    public PolygonOptions strokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }

    public PolygonOptions strokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        return this;
    }

    public PolygonOptions fillColor(int fillColor) {
        this.fillColor = fillColor;
        return this;
    }

    List<LatLng> getPoints() {
        return points;
    }
}
