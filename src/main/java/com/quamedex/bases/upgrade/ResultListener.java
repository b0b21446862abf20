/*
 * Receives a BaseBean result when one is produced.
 */
package com.quamedex.bases.upgrade;

public interface ResultListener {
    void onReceiveResult(BaseBean bean);
}
