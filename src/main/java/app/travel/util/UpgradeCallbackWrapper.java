/*
 * Logs whether an upgrade check found an update, then passes the result to the wrapped listener;
 * with a null delegate the result is only logged. The result must not be null, because its
 * needUpdate flag is read first.
 */
package app.travel.util;

import app.upgrade.ResultListener;
import app.upgrade2.CheckResult;

import com.tencent.mars.xlog.DFLog;

public final class UpgradeCallbackWrapper implements ResultListener {
    public final ResultListener delegate;

    @Override
    public final void deliverResult(CheckResult result) {
        ResultListener delegate = this.delegate;
        DFLog.d("UpgradeUtil", "bean %s", Boolean.valueOf(result.needUpdate));
        if (delegate != null) {
            delegate.deliverResult(result);
            return;
        }
    }

    public UpgradeCallbackWrapper(ResultListener delegate) {
        this.delegate = delegate;
    }
}
