// Plain stand-in for AMap's InputtipsQuery (not the vendor's SDK): typed text to suggest places for,
// optionally within a city.
package com.amap.api.services.help;

public class InputtipsQuery {
    private final String keyword;
    private final String city;

    public InputtipsQuery(String keyword, String city) {
        this.keyword = keyword;
        this.city = city;
    }

    String getKeyword() {
        return keyword;
    }
}
