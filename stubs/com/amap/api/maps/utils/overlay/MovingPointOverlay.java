// Plain stand-in for AMap's MovingPointOverlay (not the vendor's SDK): glides a marker along a list
// of points over a given time, moving it in small steps on the main thread.
package com.amap.api.maps.utils.overlay;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

public class MovingPointOverlay {
    private static final long STEP_MILLIS = 100;

    private final Marker marker;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private List<LatLng> points = new ArrayList<>();
    private int totalDurationSeconds = 10;
    private long startTime;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            if (marker.isRemoved() || points.isEmpty()) {
                return;
            }
            long total = totalDurationSeconds * 1000L;
            float fraction = total <= 0 ? 1f : Math.min(1f, (SystemClock.uptimeMillis() - startTime) / (float) total);
            marker.setPosition(pointAt(fraction));
            if (fraction < 1f) {
                handler.postDelayed(this, STEP_MILLIS);
            }
        }
    };

    public MovingPointOverlay(AMap map, Marker marker) {
        this.marker = marker;
    }

    /**
     * Time for the whole path, in seconds.
     */
    public void setTotalDuration(int seconds) {
        totalDurationSeconds = seconds;
    }

    /**
     * Sets the path; the marker jumps to its first point and any running move stops.
     */
    public void setPoints(List<LatLng> points) {
        handler.removeCallbacks(step);
        this.points = new ArrayList<>(points);
        if (!this.points.isEmpty()) {
            marker.setPosition(this.points.get(0));
        }
    }

    public void startSmoothMove() {
        handler.removeCallbacks(step);
        startTime = SystemClock.uptimeMillis();
        handler.post(step);
    }

    /**
     * The point a fraction (0 to 1) of the way along the path, each segment taking an equal share
     * of the time.
     */
    private LatLng pointAt(float fraction) {
        if (points.size() == 1 || fraction >= 1f) {
            return points.get(points.size() - 1);
        }
        float position = fraction * (points.size() - 1);
        int index = (int) position;
        float part = position - index;
        LatLng from = points.get(index);
        LatLng to = points.get(index + 1);
        return new LatLng(from.latitude + (to.latitude - from.latitude) * part,
                from.longitude + (to.longitude - from.longitude) * part);
    }
}
