// Plain stand-in for AMap's DistrictItem (not the vendor's SDK): one administrative area with its
// centre and boundary.
package com.amap.api.services.district;

import com.amap.api.services.core.LatLonPoint;

public class DistrictItem {
    private final LatLonPoint center;
    private final String[] boundary;

    DistrictItem(LatLonPoint center, String[] boundary) {
        this.center = center;
        this.boundary = boundary;
    }

    public LatLonPoint getCenter() {
        return center;
    }

    /**
     * Boundary rings, each "lng,lat;lng,lat;..."; empty when the query asked for no boundary.
     */
    public String[] districtBoundary() {
        return boundary;
    }
}
