// Plain stand-in for AMap's RegeocodeQuery (not the vendor's SDK): a coordinates to address search.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
    private final LatLonPoint point;
    private final float radius;
    private final String latLonType;

    /**
     * radius in metres; latLonType GeocodeSearch.AMAP for AMap coordinates.
     */
    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
        // Unused here; AMap searches nearby places within this radius.
        this.radius = radius;
        this.latLonType = latLonType;
    }

    public LatLonPoint getPoint() {
        return point;
    }
}
