// Plain stand-in for AMap's DriveRouteResult (not the vendor's SDK): the answer type of a driving route search,
// which the app never makes.
package com.amap.api.services.route;

/**
 * Empty, whereas AMap's DriveRouteResult gives the driving paths it found.
 */
public class DriveRouteResult {
}
