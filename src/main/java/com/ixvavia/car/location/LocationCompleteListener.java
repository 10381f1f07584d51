/*
 * Callback for one location request: success receives the result, fail receives the error text.
 */
package com.ixvavia.car.location;

public interface LocationCompleteListener {

    void success(LocationModel locationModel);

    /**
     * @param errorCode 定位错误码及说明
     */
    void fail(String errorCode);
}
