// Plain stand-in for AMap's DistrictSearchQuery (not the vendor's SDK): which administrative area to
// look up, by name.
package com.amap.api.services.district;

public class DistrictSearchQuery {
    private String keywords;
    private boolean showBoundary;
    private boolean showChild = true;

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    String getKeywords() {
        return keywords;
    }

    /**
     * true: answer with the area's boundary.
     */
    public void setShowBoundary(boolean showBoundary) {
        this.showBoundary = showBoundary;
    }

    boolean isShowBoundary() {
        return showBoundary;
    }

    /**
     * true: answer with the areas inside it too; the stand-in has none.
     */
    public void setShowChild(boolean showChild) {
        this.showChild = showChild;
    }
}
