/*
 * Lets one object follow several requests, telling them apart by the RestRequestBase each method
 * receives.
 */
package com.taltevo.android.volley.vendor;

import com.taltevo.rest.RestResponseBase;

/**
 * Hears a {@link RestRequestBase} on the main thread: RUNNING when sent, then either
 * onRestComplete (errorCode 200) or onRestError (any other code) followed by DONE; a transport
 * failure or a cancel gives QUIT alone.
 */
public interface RestCallback {

    boolean onRestComplete(RestRequestBase request, RestResponseBase response);

    /** @return true when handled; false lets the request show errDesc as a toast */
    boolean onRestError(RestRequestBase request, int errCode, String errDesc);

    void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state);
}
