// Plain replacement for NewbieGuide's Builder (not the library itself): collects a guide's label,
// pages, listener and how many times it may show.
package com.app.hubert.guide.core;

import android.app.Activity;

import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;

import java.util.ArrayList;
import java.util.List;

public class Builder {
    final Activity activity;
    String label;
    int showCounts = 1;
    final List<GuidePage> pages = new ArrayList<>();
    OnGuideChangedListener onGuideChangedListener;

    public Builder(Activity activity) {
        this.activity = activity;
    }

    /**
     * The name the guide's show count is kept under.
     */
    public Builder setLabel(String label) {
        this.label = label;
        return this;
    }

    /**
     * How many times in all the guide shows for its label (default 1).
     */
    public Builder setShowCounts(int showCounts) {
        this.showCounts = showCounts;
        return this;
    }

    public Builder addGuidePage(GuidePage page) {
        pages.add(page);
        return this;
    }

    public Builder setOnGuideChangedListener(OnGuideChangedListener listener) {
        onGuideChangedListener = listener;
        return this;
    }

    /**
     * Shows the guide unless its label has already shown showCounts times.
     */
    public Controller show() {
        // Nothing checks that a label was set, whereas NewbieGuide's show throws when setLabel was
        // not called.
        Controller controller = new Controller(this);
        controller.show();
        return controller;
    }
}
