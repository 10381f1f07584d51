// Plain stand-in for AMap's AMapException (not the vendor's SDK): a search error with its message
// and code; code 1000 means success.
package com.amap.api.services.core;

public class AMapException extends Exception {
    public static final int CODE_AMAP_SUCCESS = 1000;
    private static final int CODE_UNKNOWN = 1900;

    private final int errorCode;

    /**
     * No error (code 1000).
     */
    public AMapException() {
        super("success");
        errorCode = CODE_AMAP_SUCCESS;
    }

    /**
     * An error told by its message (code 1900, unknown error).
     */
    public AMapException(String errorMessage) {
        super(errorMessage);
        errorCode = CODE_UNKNOWN;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
