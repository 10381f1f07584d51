// Plain stand-in for AMap's AMapLocation (not the vendor's SDK): an Android Location plus an error
// code and address texts. There is no AMap geocoding server here, so the address texts are made
// plainly from the coordinates.
package com.amap.api.location;

import android.location.Location;

import java.util.Locale;

public class AMapLocation extends Location {
    /** No error. */
    private static final int LOCATION_SUCCESS = 0;
    /** The app lacks the location permission. */
    static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;

    private final int errorCode;
    private final String errorInfo;
    private final String country;
    private final String city;
    private final String address;
    private final String description;

    /**
     * A fix taken from Android's LocationManager.
     */
    AMapLocation(Location location) {
        super(location);
        errorCode = LOCATION_SUCCESS;
        errorInfo = "success";
        country = "中国";
        // The city holds coordinates rather than a city name, where AMap returns a geocoded name.
        // For example, latitude 39.9042 and longitude 116.4074 give "纬39.90经116.41市".
        city = String.format(Locale.US, "纬%.2f经%.2f市", location.getLatitude(), location.getLongitude());
        address = country + city + String.format(Locale.US, "坐标%.6f,%.6f", location.getLatitude(), location.getLongitude());
        description = String.format(Locale.US, "在坐标%.4f,%.4f附近", location.getLatitude(), location.getLongitude());
    }

    /**
     * A failed fix, at 0,0 and with empty address texts.
     */
    AMapLocation(int errorCode, String errorInfo) {
        super("lbs");
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
        country = "";
        city = "";
        address = "";
        description = "";
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getCountry() {
        return country;
    }

    public String getCity() {
        return city;
    }

    public String getAddress() {
        return address;
    }

    public String getDescription() {
        return description;
    }
}
