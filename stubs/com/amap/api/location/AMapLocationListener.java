// Plain stand-in for AMap's AMapLocationListener (not the vendor's SDK).
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
