// Plain replacement for NewbieGuide (not the library itself): NewbieGuide.with(activity) starts a
// guide (see core.Builder).
package com.app.hubert.guide;

import android.app.Activity;

import com.app.hubert.guide.core.Builder;

public class NewbieGuide {

    private NewbieGuide() {
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }
}
