// Plain stand-in for AMap's RegeocodeAddress (not the vendor's SDK). There is no AMap geocoding
// server here: the texts are made plainly from the coordinates, and the one nearby place is named
// after them.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RegeocodeAddress {
    private final String country;
    private final String city;
    private final String formatAddress;
    private final List<PoiItem> pois = new ArrayList<>();

    RegeocodeAddress(LatLonPoint point) {
        country = "中国";
        city = String.format(Locale.US, "纬%.2f经%.2f市", point.getLatitude(), point.getLongitude());
        formatAddress = country + city + String.format(Locale.US, "坐标%.6f,%.6f", point.getLatitude(), point.getLongitude());
        pois.add(new PoiItem(String.format(Locale.US, "坐标%.4f,%.4f附近", point.getLatitude(), point.getLongitude())));
    }

    public String getCountry() {
        return country;
    }

    public String getCity() {
        return city;
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    public List<PoiItem> getPois() {
        return pois;
    }
}
