/*
 * Holds the push-service permission name for this package as a constant.
 */
package com.ixvavia.car;

public final class Manifest {

    public static final class permission {
        public static final String car = "getui.permission.GetuiService.com.ixvavia.car";
    }
}
