// Plain replacement for NewbieGuide's Controller (not the library itself). It lays the guide's
// pages one at a time over the activity's content, each page's layout on a dimmed full-screen
// overlay; a tap anywhere goes to the next page, and after the last one the overlay goes. The
// listener hears onShowed when the overlay appears and onRemoved when it goes. How often each label
// has shown is kept in the shared preferences file "NewbieGuide"; once it reaches the builder's
// show count the guide no longer shows and the listener hears nothing.
package com.app.hubert.guide.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class Controller {
    private static final String PREFS = "NewbieGuide";

    private final Builder builder;
    private FrameLayout overlay;
    private int pageIndex;

    Controller(Builder builder) {
        this.builder = builder;
    }

    void show() {
        if (overlay != null || builder.pages.isEmpty()) {
            return;
        }
        SharedPreferences prefs = builder.activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        int shown = prefs.getInt(builder.label, 0);
        if (shown >= builder.showCounts) {
            return;
        }
        prefs.edit().putInt(builder.label, shown + 1).apply();
        ViewGroup content = (ViewGroup) builder.activity.findViewById(android.R.id.content);
        overlay = new FrameLayout(builder.activity);
        // Every page gets this one dim colour, whereas NewbieGuide lets each page set its own
        // background colour.
        overlay.setBackgroundColor(Color.argb(0xB0, 0, 0, 0));
        overlay.setClickable(true);
        overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pageIndex < builder.pages.size() - 1) {
                    pageIndex++;
                    showPage();
                } else {
                    remove();
                }
            }
        });
        content.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        pageIndex = 0;
        showPage();
        if (builder.onGuideChangedListener != null) {
            builder.onGuideChangedListener.onShowed(this);
        }
    }

    private void showPage() {
        overlay.removeAllViews();
        // A page is only its inflated layout, with no highlighted views cut out of the dimming and
        // no enter or exit animation, both of which NewbieGuide pages can have.
        LayoutInflater.from(builder.activity).inflate(builder.pages.get(pageIndex).getLayoutRes(), overlay, true);
    }

    /**
     * Takes the guide away at once.
     */
    public void remove() {
        if (overlay == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) overlay.getParent();
        if (parent != null) {
            parent.removeView(overlay);
        }
        overlay = null;
        if (builder.onGuideChangedListener != null) {
            builder.onGuideChangedListener.onRemoved(this);
        }
    }
}
