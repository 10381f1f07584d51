// Plain stand-in for AMap's BitmapDescriptor (not the vendor's SDK): names a marker icon, either a
// drawable resource or a default pin of a given hue. The stand-in map draws no icons.
package com.amap.api.maps.model;

public class BitmapDescriptor {
    private final int resourceId;
    private final float hue;

    BitmapDescriptor(int resourceId, float hue) {
        this.resourceId = resourceId;
        this.hue = hue;
    }
}
