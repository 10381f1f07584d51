// Plain stand-in for AMap's Circle (not the vendor's SDK): a circle kept in the map's circle list
// until it is removed or the map is cleared.
package com.amap.api.maps.model;

import java.util.List;

public class Circle {
    private final List<Circle> shownOn;
    private LatLng center;
    private double radius;
    private boolean removed;

    /**
     * Made by AMap.addCircle; shownOn is the map's list of circles, which this circle leaves on
     * remove().
     */
    public Circle(List<Circle> shownOn, CircleOptions options) {
        this.shownOn = shownOn;
        this.center = options.getCenter();
        this.radius = options.getRadius();
        shownOn.add(this);
    }

    public void setCenter(LatLng center) {
        this.center = center;
    }

    public LatLng getCenter() {
        return center;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    public double getRadius() {
        return radius;
    }

    /**
     * A circle shows until it is removed.
     */
    public boolean isVisible() {
        return !removed;
    }

    public void remove() {
        removed = true;
        shownOn.remove(this);
    }
}
