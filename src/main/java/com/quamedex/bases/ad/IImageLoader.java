/*
 * Pluggable image loader taking AdMgr download and drawable-loading requests.
 */
package com.quamedex.bases.ad;

public interface IImageLoader {
    void download(AdMgr.ImageDownloadRequest request);

    void load(AdMgr.ImageDrawableRequest request);
}
