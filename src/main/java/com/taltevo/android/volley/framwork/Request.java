/*
 * send logs the call, tells the owner it is under way and puts it on the queue; Volley then builds
 * the Cookie header from UserInfoCache and parses the body with GsonHelper off the main thread
 * before delivering. The owner gets onAnswer for a body that parsed and onQuit for a network
 * error, a parse error or a cancel; a cancel after the answer adds an onQuit.
 */
package com.taltevo.android.volley.framwork;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Header;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.app.mmkv.UserInfoCache;
import com.taltevo.android.developer.ELog;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.user.user.LogonCookie;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The Volley request behind a {@link RestRequestBase}: POSTs its JSON body with the session
 * cookies and hands the parsed answer and its Set-Cookie headers back on the main thread.
 */
public class Request<T extends RestResponseBase> extends com.android.volley.Request<T> {
    private static final String TAG = "Request";
    private final RestRequestBase mOwner;
    private final String mBody;
    private final Class<T> mResponseClass;
    private boolean mIgnoreHistory;
    /**
     * Written by parseNetworkResponse on a network thread and read by deliverResponse on the main
     * thread, which Volley runs after parsing the same response.
     */
    private List<String> mSetCookies = new ArrayList<>();

    public Request(RestRequestBase owner, String url, String body, Class<T> responseClass) {
        // Every failure, the ParseError below included, reaches the owner only as onQuit, with no
        // error details.
        super(Method.POST, url, error -> owner.onQuit());
        mOwner = owner;
        mBody = body;
        mResponseClass = responseClass;
        setShouldCache(false);
        // 15000 ms timeout and 0 retries, so a POST that times out fails once and is never sent
        // again by Volley.
        setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1f));
    }

    /** Keeps this request's body (it may carry a password) out of the request log. */
    public Request<T> setIgnoreHistory(boolean ignoreHistory) {
        mIgnoreHistory = ignoreHistory;
        return this;
    }

    /** Sends this request on the app's queue. */
    public void send() {
        // The body follows the URL in the log unless setIgnoreHistory(true) was called before
        // send.
        ELog.d(TAG, getUrl() + (mIgnoreHistory ? "" : " " + mBody));
        mOwner.onSent();
        TaltevoApp.getRequestQueue().add(this);
    }

    @Override
    public void cancel() {
        super.cancel();
        // onQuit fires on every cancel, even when the owner has already had its answer.
        mOwner.onQuit();
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() {
        return mBody.getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        StringBuilder cookie = new StringBuilder();
        // Cookies are read when Volley performs the request, so a session saved by an earlier
        // logon applies; cookies a=1 and b=2 give "a=1; b=2", and no cookies give no Cookie
        // header.
        for (LogonCookie logonCookie : UserInfoCache.getCookies()) {
            if (cookie.length() > 0) {
                cookie.append("; ");
            }
            cookie.append(logonCookie.getName()).append('=').append(logonCookie.getValue());
        }
        if (cookie.length() > 0) {
            headers.put("Cookie", cookie.toString());
        }
        return headers;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        T result = GsonHelper.fromJson(new String(response.data, StandardCharsets.UTF_8), mResponseClass);
        // A null result from GsonHelper becomes a ParseError, so the owner gets onQuit rather than
        // onAnswer.
        if (result == null) {
            return Response.error(new ParseError(response));
        }
        List<String> setCookies = new ArrayList<>();
        if (response.allHeaders != null) {
            for (Header header : response.allHeaders) {
                // Names compare case-insensitively and every Set-Cookie header is kept in arrival
                // order, not only the last.
                if ("Set-Cookie".equalsIgnoreCase(header.getName())) {
                    setCookies.add(header.getValue());
                }
            }
        }
        mSetCookies = setCookies;
        return Response.success(result, null);
    }

    @Override
    protected void deliverResponse(T response) {
        mOwner.onAnswer(response, mSetCookies);
    }
}
