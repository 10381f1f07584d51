// Plain replacement for NewbieGuide's GuidePage (not the library itself): one page of a guide, shown
// as a layout over the activity.
package com.app.hubert.guide.model;

public class GuidePage {
    private int layoutRes;

    public static GuidePage newInstance() {
        return new GuidePage();
    }

    /**
     * Unlike NewbieGuide's, this takes no ids of views that close the page.
     */
    public GuidePage setLayoutRes(int layoutRes) {
        this.layoutRes = layoutRes;
        return this;
    }

    public int getLayoutRes() {
        return layoutRes;
    }
}
