// Plain stand-in for AMap's Marker (not the vendor's SDK): a marker kept in the map's marker list
// until it is removed or the map is cleared.
package com.amap.api.maps.model;

import java.util.List;

public class Marker {
    private final List<Marker> shownOn;
    private LatLng position;
    private final String title;
    private boolean removed;

    /**
     * Made by AMap.addMarker; shownOn is the map's list of markers, which this marker leaves on
     * remove().
     */
    public Marker(List<Marker> shownOn, MarkerOptions options) {
        this.shownOn = shownOn;
        this.position = options.getPosition();
        this.title = options.getTitle();
        shownOn.add(this);
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void remove() {
        removed = true;
        shownOn.remove(this);
    }
}
