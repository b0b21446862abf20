/*
 * Delivers the result of one ad fetch back through a ResultDelivery built on the task's outer
 * AdMgr. On success the returned AdContent is passed on as is. On failure it looks up a cached
 * response for this slot type, parses it into content marked "cache", and delivers that instead.
 * Each callback ends in exactly one deliver() call, so the request gets a reply even when both the
 * network and the cache fail.
 */
package com.quamedex.bases.ad;

import app.log.LogUtils;
import ad.space.AdContent;
import app.http.Callback;

import org.json.JSONObject;

public class AdFetchCallback implements Callback {

    public final AdMgr.AdRequestThread task;
    public final AdMgr.AdRequest request;
    public final String slotType;

    public AdFetchCallback(AdMgr.AdRequestThread task, AdMgr.AdRequest request, String slotType) {
        this.task = task;
        this.request = request;
        this.slotType = slotType;
    }

    // handle fail
    @Override
    public void onFailure(Exception e) {
        LogUtils.error("AdMgr", "获取广告(%s)数据失败 ：%s", request.asId, e.getMessage());
        JSONObject j_ad = null;
        String type = "unknown";

        // load cache ad
        HttpResult.Response cache = task.cache.get(slotType);
        // The cache is keyed by slot type, not by asId, so any cached response stored for the same
        // slot type stands in for this request.
        if (cache != null) {
            j_ad = AdParser.parseJson(cache.data, cache.headers);
            // When the cached bytes fail to parse, j_ad stays null and type stays "unknown".
            if (j_ad != null) {
                type = "cache";
            }
        }

        LogUtils.logJsonObject(String.format("缓存广告(%s)数据", request.asId), j_ad);
        if (j_ad != null) {
            task.outer.new ResultDelivery(request, AdParser.parseAdBody(task.outer, request.asId, type, j_ad)).deliver();
        } else {
            // parseAdBody cannot read "body" from null JSON, so it drops into its fallback and
            // returns content with no ads and stt false.
            task.outer.new ResultDelivery(request, AdParser.parseAdBody(task.outer, request.asId, type, null)).deliver();
        }
    }

    // handle success
    @Override
    public void onSuccess(Object result) {
        // The cast expects the HTTP layer to hand back an AdContent; any other type throws
        // ClassCastException here.
        AdContent ad = (AdContent) result;
        LogUtils.debug("AdMgr", "获取广告(%s)数据成功 %s", this.request.asId, ad);
        task.outer.new ResultDelivery(request, ad).deliver();
    }
}
