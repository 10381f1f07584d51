// Plain stand-in for AMap's Polygon (not the vendor's SDK): a polygon kept in the map's polygon
// list until it is removed or the map is cleared.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public class Polygon {
    private final List<Polygon> shownOn;
    private List<LatLng> points;
    private boolean removed;

    /**
     * Made by AMap.addPolygon; shownOn is the map's list of polygons, which this polygon leaves on
     * remove().
     */
    public Polygon(List<Polygon> shownOn, PolygonOptions options) {
        this.shownOn = shownOn;
        this.points = new ArrayList<>(options.getPoints());
        shownOn.add(this);
    }

    public void setPoints(List<LatLng> points) {
        this.points = new ArrayList<>(points);
    }

    public List<LatLng> getPoints() {
        return points;
    }

    /**
     * A polygon shows until it is removed.
     */
    public boolean isVisible() {
        return !removed;
    }

    public void remove() {
        removed = true;
        shownOn.remove(this);
    }
}
