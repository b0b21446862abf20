/*
 * Takes request options, runs requests and cancels those a filter selects.
 */
package com.quamedex.bases.net.request;

public interface IRequestManager {
    void onConfig(RequestOption requestOption);

    void request(Request request);

    void cancel(Request.Filter filter);
}
