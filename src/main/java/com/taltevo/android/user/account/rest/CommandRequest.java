/*
 * Lets each account request be a subclass that names only its path, command and answer class.
 * RestRequestBase reads these through the three overrides, which return the constructor's values
 * unchanged.
 */
package com.taltevo.android.user.account.rest;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;

/** A request that POSTs one command to a fixed server path and parses a fixed answer class. */
public abstract class CommandRequest extends RestRequestBase {
    private final String mApi;
    private final Object mCommand;
    private final Class<? extends RestResponseBase> mResponseClass;

    protected CommandRequest(Context context, String api, Object command) {
        // Requests whose answer carries nothing they read are parsed into RestResponseBase.
        this(context, api, command, RestResponseBase.class);
    }

    protected CommandRequest(Context context, String api, Object command,
                             Class<? extends RestResponseBase> responseClass) {
        super(context);
        mApi = api;
        mCommand = command;
        mResponseClass = responseClass;
    }

    @Override
    protected String getApi() {
        return mApi;
    }

    @Override
    protected Object getCommand() {
        return mCommand;
    }

    @Override
    protected Class<? extends RestResponseBase> getResponseClass() {
        return mResponseClass;
    }
}
