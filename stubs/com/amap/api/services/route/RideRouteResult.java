// Plain stand-in for AMap's RideRouteResult (not the vendor's SDK): the answer type of a riding route search,
// which the app never makes.
package com.amap.api.services.route;

/**
 * Empty, whereas AMap's RideRouteResult gives the riding paths it found.
 */
public class RideRouteResult {
}
