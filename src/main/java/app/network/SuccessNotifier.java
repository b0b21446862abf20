/*
 * Runnable posted to the main thread that hands a parsed result to the request's callback, or logs
 * it when there is none.
 */
package app.network;

import app.log.LogUtils;

import java.util.Objects;

public class SuccessNotifier implements Runnable {
    public final Request request;
    public final Object result;

    public SuccessNotifier(NetworkClient networkClient, Request inRequest, Object inResult) {
        this.request = inRequest;
        this.result = inResult;
    }

    @Override
    public void run() {
        Request requestObject = this.request;
        Objects.requireNonNull(requestObject);
        // The callback is read when run executes, not when the notifier was built.
        if (this.request.callback != null) {
            this.request.callback.onSuccess(this.result);
            return;
        }
        LogUtils.debugAuto("ignore success request successCallback %s", this.request);
    }

}
