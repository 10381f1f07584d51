// Plain stand-in for AMap's Polyline (not the vendor's SDK): a line kept in the map's polyline
// list until it is removed or the map is cleared.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public class Polyline {
    private final List<Polyline> shownOn;
    private final List<LatLng> points;

    /**
     * Made by AMap.addPolyline; shownOn is the map's list of polylines, which this line leaves on
     * remove().
     */
    public Polyline(List<Polyline> shownOn, PolylineOptions options) {
        this.shownOn = shownOn;
        this.points = new ArrayList<>(options.getPoints());
        shownOn.add(this);
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public void remove() {
        shownOn.remove(this);
    }
}
