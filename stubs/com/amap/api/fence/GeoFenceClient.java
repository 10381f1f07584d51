// Plain stand-in for AMap's GeoFenceClient (not the vendor's SDK): keeps the fences added to it and
// the action (entering, leaving, staying) they are set to report. It watches no position.
package com.amap.api.fence;

import android.content.Context;

import com.amap.api.location.DPoint;

import java.util.ArrayList;
import java.util.List;

public class GeoFenceClient {
    /** Report entering a fence. */
    public static final int GEOFENCE_IN = 1;

    private final List<GeoFence> fences = new ArrayList<>();
    private int activateAction = GEOFENCE_IN;

    public GeoFenceClient(Context context) {
    }

    public void setActivateAction(int action) {
        activateAction = action;
    }

    /**
     * Adds a round fence of radius metres around center.
     */
    public void addGeoFence(DPoint center, float radius, String customId) {
        // The fence is only stored. AMap's client creates fences asynchronously and reports them
        // through a GeoFenceListener, which this stub never calls.
        fences.add(new GeoFence(center, radius, customId));
    }

    public boolean removeGeoFence(GeoFence fence) {
        return fences.remove(fence);
    }

    public List<GeoFence> getAllGeoFence() {
        return new ArrayList<>(fences);
    }
}
