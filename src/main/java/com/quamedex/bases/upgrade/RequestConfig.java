/*
 * Supplies the URLs, strategyId, cid and request-header origin flag for upgrade requests.
 */
package com.quamedex.bases.upgrade;

public interface RequestConfig {
    String requestUrl();

    String reportUrl();

    String strategyId();

    String cid();

    String originFlagForRequestHeader();
}
