// Plain stand-in for AMap's AMapLocationClientOption (not the vendor's SDK): how AMapLocationClient
// locates.
package com.amap.api.location;

public class AMapLocationClientOption {
    private boolean onceLocation;
    private long interval = 2000;

    /**
     * true: stop after the first fix.
     */
    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
        return this;
    }

    /**
     * This getter is package-private here, whereas AMap's option class makes it public.
     */
    boolean isOnceLocation() {
        return onceLocation;
    }

    /**
     * Milliseconds between fixes when locating continuously.
     */
    public AMapLocationClientOption setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    long getInterval() {
        return interval;
    }
}
