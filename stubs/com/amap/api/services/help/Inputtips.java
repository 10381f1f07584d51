// Plain stand-in for AMap's Inputtips (not the vendor's SDK). There is no AMap search server here:
// typed text answers, on the main thread with code 1000, three places named from the text (the
// text itself, text + "路", text + "广场"), each at a point worked out from its name (the same
// name always gives the same point, somewhere between 22-40 degrees north and 100-120 degrees
// east). They are not real places.
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Inputtips {
    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int errorCode);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtipsAsyn() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                String text = query.getKeyword() == null ? "" : query.getKeyword();
                List<Tip> tips = new ArrayList<>();
                for (String name : new String[]{text, text + "路", text + "广场"}) {
                    int hash = name.hashCode();
                    double lat = 22 + (hash & 0xFFFF) / 65535.0 * 18;
                    double lng = 100 + ((hash >>> 16) & 0xFFFF) / 65535.0 * 20;
                    tips.add(new Tip(name, String.format(Locale.US, "%s(坐标%.4f,%.4f)", name, lat, lng), new LatLonPoint(lat, lng)));
                }
                listener.onGetInputtips(tips, AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }
}
