// Plain stand-in for AMap's GeoFence (not the vendor's SDK): one round fence kept by GeoFenceClient.
package com.amap.api.fence;

import com.amap.api.location.DPoint;

public class GeoFence {
    private final DPoint center;
    private final float radius;
    private final String customId;

    GeoFence(DPoint center, float radius, String customId) {
        this.center = center;
        this.radius = radius;
        this.customId = customId;
    }

    public DPoint getCenter() {
        return center;
    }

    /**
     * Radius in metres.
     */
    public float getRadius() {
        return radius;
    }

    public String getCustomId() {
        return customId;
    }
}
