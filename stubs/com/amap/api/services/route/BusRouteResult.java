// Plain stand-in for AMap's BusRouteResult (not the vendor's SDK): the answer type of a bus route search,
// which the app never makes.
package com.amap.api.services.route;

/**
 * Empty, whereas AMap's BusRouteResult gives the bus paths it found.
 */
public class BusRouteResult {
}
