/*
 * Callback pair for ad loading: success receives an image preload request, and failure receives
 * the base request.
 */
package com.quamedex.bases.ad;

public interface AdLoadListener {

    void onSuccess(AdMgr.ImagePreloadRequest request);

    void onFailure(AdMgr.BaseAdRequest request);
}
