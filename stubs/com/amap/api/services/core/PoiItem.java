// Plain stand-in for AMap's PoiItem (not the vendor's SDK): a named place; it reads as its title.
package com.amap.api.services.core;

public class PoiItem {
    private final String title;

    public PoiItem(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return title;
    }
}
