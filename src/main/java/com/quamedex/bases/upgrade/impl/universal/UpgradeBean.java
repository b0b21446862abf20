/*
 * The check result sent to the notifier: BaseBean's success flag and exception plus the parsed
 * Response, which is null after an error.
 */
package com.quamedex.bases.upgrade.impl.universal;

import com.quamedex.bases.upgrade.BaseBean;

public class UpgradeBean extends BaseBean {
    private Response mResponse;

    public UpgradeBean(boolean success, Exception exception) {
        super(success, exception);
    }

    public Response getResponse() {
        return mResponse;
    }

    /**
     * Package-private, so only this package, such as BaseChecker, attaches the response.
     */
    void setResponse(Response response) {
        mResponse = response;
    }
}
