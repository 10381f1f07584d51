// Plain stand-in for AMap's GeocodeResult (not the vendor's SDK): the answer type of an address to
// coordinates search, which the app never makes.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
