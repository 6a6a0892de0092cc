/*
 * Builds one JSON POST to the server and reports how it went. A subclass supplies the path, the
 * body and the answer class, and call() joins the configured server address with the path and
 * hands the serialized body to a Request. onSent, onAnswer and onQuit then each report a RestState
 * to the RestCallback that is set at that moment, so the callback has to be set before those
 * events. An answer with errorCode 200 goes to onSucceed and then onRestComplete; any other code
 * goes to onRestError, and if that declines, the description is shown as a toast.
 */
package com.taltevo.android.volley.vendor;

import android.content.Context;
import android.text.TextUtils;

import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.utils.manager.ToastManager;
import com.taltevo.android.volley.framwork.Request;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.RestResponseBase;

import java.util.List;

/**
 * A command POSTed as JSON to {@code <server address><api>}; the answer is parsed into
 * {@link #getResponseClass()} and reported to the {@link RestCallback}.
 */
public abstract class RestRequestBase {

    public enum RestState {
        IDEL, RUNNING, DONE, QUIT
    }

    protected final Context mContext;
    private int id;
    private RestCallback restCallback;

    public RestRequestBase(Context context) {
        // Keeps the application context, so a request that outlives a screen holds no reference to
        // that screen; a null context falls back to the app's static context.
        mContext = context != null ? context.getApplicationContext() : TaltevoApp.getContext();
    }

    /** The server path, e.g. "/user/logon". */
    protected abstract String getApi();

    /** The object sent as the JSON body; none sends "{}". */
    protected Object getCommand() {
        return null;
    }

    protected Class<? extends RestResponseBase> getResponseClass() {
        return RestResponseBase.class;
    }

    /** A successful answer, on the main thread, before the callback hears of it. */
    protected void onSucceed(RestResponseBase response, List<String> setCookies) {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public RestCallback getRestCallback() {
        return restCallback;
    }

    public void setRestCallback(RestCallback restCallback) {
        this.restCallback = restCallback;
    }

    public Request<?> call() {
        Object command = getCommand();
        String url = TaltevoApp.getBaseConfig().getServerAddress() + getApi();
        // A null command is sent as the empty object "{}" rather than being serialized, so the
        // body is always a JSON object.
        return new Request<>(this, url, command == null ? "{}" : GsonHelper.toJson(command), getResponseClass());
    }

    public void onSent() {
        setRestState(RestState.RUNNING);
    }

    public void onAnswer(RestResponseBase response, List<String> setCookies) {
        Integer errorCode = response.getErrorCode();
        // errorCode is a boxed Integer, so a missing code is null and counts as failure; the null
        // check comes first so unboxing cannot throw.
        if (errorCode != null && errorCode == 200) {
            onSucceed(response, setCookies);
            if (restCallback != null) {
                restCallback.onRestComplete(this, response);
            }
        } else {
            String errDesc = response.getErrorDescription();
            boolean handled = restCallback != null
                    && restCallback.onRestError(this, errorCode == null ? -1 : errorCode, errDesc);
            if (!handled && !TextUtils.isEmpty(errDesc)) {
                ToastManager.show(mContext, errDesc);
            }
        }
        // DONE is reported after either branch, once onSucceed or the error handling has run.
        setRestState(RestState.DONE);
    }

    public void onQuit() {
        setRestState(RestState.QUIT);
    }

    private void setRestState(RestState state) {
        if (restCallback != null) {
            restCallback.onRestStateChanged(this, state);
        }
    }
}
