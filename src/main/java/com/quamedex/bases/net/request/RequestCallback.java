/*
 * Receives a request's typed result on success or its exception on error.
 */
package com.quamedex.bases.net.request;

public interface RequestCallback<T> {
    void onSuccess(T result);

    void onError(Exception e);
}
