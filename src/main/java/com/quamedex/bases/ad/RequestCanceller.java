/*
 * Acts as a request-queue filter that matches ad requests whose tag is "Advertisement_Request_"
 * plus the given id. On a match it clears that request's callback and returns true. Requests that
 * are not ad requests, or that carry other tags, are left alone.
 */
package com.quamedex.bases.ad;

import android.text.TextUtils;

import app.log.LogUtils;
import app.http.Request;

public class RequestCanceller implements Request.Filter {

    public final String requestId;

    public RequestCanceller(AdMgr manager, String requestId) {
        this.requestId = requestId;
    }

    @Override
    public boolean accept(Request entry) {
        if (entry.tag instanceof AdMgr.AdRequest && TextUtils.equals(((AdMgr.AdRequest) entry.tag).tag, "Advertisement_Request_" + requestId)) {
            // The callback is cleared while holding the lock on the AdRequest object itself.
            synchronized (entry.tag) {
                ((AdMgr.AdRequest) entry.tag).callback = null;
            }
            LogUtils.debug("AdMgr", "cancel ad request(%s) success. ", ((AdMgr.AdRequest) entry.tag).tag);
            return true;
        }
        return false;
    }
}
