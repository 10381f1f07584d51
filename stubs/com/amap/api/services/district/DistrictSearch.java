// Plain stand-in for AMap's DistrictSearch (not the vendor's SDK). There is no AMap district server
// here: every name answers, on the main thread, as one area whose boundary is a square 0.2 degrees
// wide around a centre worked out from the name's text (the same name always gives the same
// place, somewhere between 22-40 degrees north and 100-120 degrees east). It is not the real area.
package com.amap.api.services.district;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.Locale;

public class DistrictSearch {
    private static final double HALF_SIDE = 0.1;

    public interface OnDistrictSearchListener {
        void onDistrictSearched(DistrictResult result);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private DistrictSearchQuery query;
    private OnDistrictSearchListener listener;

    public DistrictSearch(Context context) {
    }

    public void setQuery(DistrictSearchQuery query) {
        this.query = query;
    }

    public void setOnDistrictSearchListener(OnDistrictSearchListener listener) {
        this.listener = listener;
    }

    public void searchDistrictAsyn() {
        final DistrictSearchQuery asked = query;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null || asked == null) {
                    return;
                }
                String name = asked.getKeywords() == null ? "" : asked.getKeywords();
                int hash = name.hashCode();
                double lat = 22 + (hash & 0xFFFF) / 65535.0 * 18;
                double lng = 100 + ((hash >>> 16) & 0xFFFF) / 65535.0 * 20;
                String[] boundary = new String[0];
                if (asked.isShowBoundary()) {
                    boundary = new String[]{String.format(Locale.US, "%.6f,%.6f;%.6f,%.6f;%.6f,%.6f;%.6f,%.6f",
                            lng - HALF_SIDE, lat - HALF_SIDE, lng + HALF_SIDE, lat - HALF_SIDE,
                            lng + HALF_SIDE, lat + HALF_SIDE, lng - HALF_SIDE, lat + HALF_SIDE)};
                }
                ArrayList<DistrictItem> items = new ArrayList<>();
                items.add(new DistrictItem(new LatLonPoint(lat, lng), boundary));
                listener.onDistrictSearched(new DistrictResult(items, new AMapException()));
            }
        });
    }
}
