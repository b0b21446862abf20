/*
 * Ties one upgrade run together: a Builder wires the checker, notifier, optional listener,
 * download worker and pop policy, and build binds the session into the checker and notifier. open
 * marks the session started and starts the check. The check stages move a string state through
 * idle, start, check start, check finish and finish. Finishing detaches the worker and notifier so
 * late callbacks no longer reach this session.
 */
package com.quamedex.bases.upgrade;

import android.text.TextUtils;

import com.tencent.mars.xlog.DFLog;
import java.util.Objects;

public final class UpgradeSession implements ILifeCycle
{
    private static final String STATE_IDLE = "idle";

    private static final String STATE_START = "start";

    private static final String STATE_UPGRADE_CHECK_START = "upgrade_check_start";

    private static final String STATE_UPGRADE_CHECK_FINISH = "upgrade_check_finish";

    private static final String STATE_FINISH = "finish";
    /**
     * Written through the synchronized setState; stop and onSessionFinish compare it to decide
     * what remains to be done.
     */
    private String mState = STATE_IDLE;

    private UpgradeChecker mUpgradeChecker;

    private UpgradeCheckNotifier mCheckNotifier;

    private UpgradeCheckListener mUpgradeCheckListener;

    private DownloadWorker mDownloadWorker;

    private UpgradePopPolicy mPopPolicy;

    private Object mTag;

    private boolean mActiveCheck = false;

    private RequestConfig mRequestConfig;

    public RequestConfig getRequestConfig()
    {
        return mRequestConfig;
    }

    UpgradeSession(RequestConfig rc) {
        this.mRequestConfig = rc;
    }

    public Object tag() {
        return mTag;
    }

    public UpgradeCheckNotifier checkNotifier() {
        return mCheckNotifier;
    }

    /**
     * Without a worker from the Builder, a CommonDownloadWorker is created on the first call and
     * bound to this session.
     */
    public DownloadWorker downloadWorker()
    {
        if (this.mDownloadWorker == null) {
            CommonDownloadWorker worker = new CommonDownloadWorker();
            this.mDownloadWorker = worker;
            worker.setSession(this);
        }
        return mDownloadWorker == null ? (this.mDownloadWorker = new CommonDownloadWorker()) : mDownloadWorker;
    }

    public UpgradePopPolicy popPolicy() {
        return mPopPolicy;
    }

    public boolean isActiveCheck()
    {
        return mActiveCheck;
    }

    /**
     * mUpgradeChecker is non-null here for sessions made by build(), which requires it.
     */
    void open() {
        onSessionStart();
        mUpgradeChecker.internalCheck();
    }

    void stop() {
        // The check is cancelled first, then whichever stage is open is closed out: from check
        // start it reports check finish before finishing. In idle nothing more happens, and a
        // finished session is left as it is.
        mUpgradeChecker.cancelCheck();
        if (TextUtils.equals(mState, STATE_START)) {
            onSessionFinish();
        } else if (TextUtils.equals(mState, STATE_UPGRADE_CHECK_START)) {
            onUpgradeCheckFinish();
            onSessionFinish();
        } else if (TextUtils.equals(mState, STATE_UPGRADE_CHECK_FINISH)) {
            onSessionFinish();
        }
    }

    @Override
    public void onSessionStart()
    {
        DFLog.d("onSessionStart()");
        setState(STATE_START);
    }

    @Override
    public void onUpgradeCheckStart()
    {
        DFLog.d("onUpgradeCheckStart()");
        setState(STATE_UPGRADE_CHECK_START);
        if (mUpgradeCheckListener != null) mUpgradeCheckListener.onStart();
    }

    @Override
    public void onUpgradeCheckFinish()
    {
        DFLog.d("onUpgradeCheckFinish()");
        setState(STATE_UPGRADE_CHECK_FINISH);
        if (mUpgradeCheckListener != null) mUpgradeCheckListener.onFinish();
    }

    @Override
    public void onSessionFinish()
    {
        DFLog.d("onSessionFinish()");
        // Repeat calls return here, so dismissal and stop can both reach this without detaching
        // twice.
        if (TextUtils.equals(mState, STATE_FINISH)) return;
        setState(STATE_FINISH);

        // Nulling the sessions turns DownloadWorker's pending posts and the notifier's dismiss
        // handling into no-ops for this session.
        if (mDownloadWorker != null) mDownloadWorker.setSession(null);
        if (mCheckNotifier != null) {
            mCheckNotifier.setSession(null);
            mCheckNotifier.setResultListener(null);
        }
    }

    private synchronized void setState(String state)
    {
        mState = state;
    }

    public static class Builder {
        private UpgradeSession mSession;

        public Builder(RequestConfig rc) {
            mSession = new UpgradeSession(rc);
        }

        public Builder tag(Object tag) {
            mSession.mTag = tag;
            return this;
        }

        public Builder upgradeChecker(UpgradeChecker checker) {
            mSession.mUpgradeChecker = checker;
            return this;
        }

        public Builder upgradeCheckNotifier(UpgradeCheckNotifier notifier) {
            mSession.mCheckNotifier = notifier;
            return this;
        }

        public Builder upgradeCheckListener(UpgradeCheckListener listener) {
            mSession.mUpgradeCheckListener = listener;
            return this;
        }

        /**
         * A null worker leaves the field null, so downloadWorker() later falls back to a
         * CommonDownloadWorker.
         */
        public Builder downloadWorker(DownloadWorker worker) {
            mSession.mDownloadWorker = worker;
            if (worker != null) mSession.mDownloadWorker.setSession(mSession);
            return this;
        }

        public Builder popPolicy(UpgradePopPolicy policy) {
            mSession.mPopPolicy = policy;
            return this;
        }

        public Builder checkType(boolean activeCheck) {
            mSession.mActiveCheck = activeCheck;
            return this;
        }

        /**
         * Throws NullPointerException when the checker or notifier is missing. Both get the
         * session bound here, and the session itself is returned, so later Builder calls still
         * change it.
         */
        public UpgradeSession build() {
            Objects.requireNonNull(mSession.mUpgradeChecker, "upgradeChecker == null.")
                    .setSession(mSession);
            Objects.requireNonNull(mSession.mCheckNotifier, "upgradeCheckNotifier == null.")
                    .setSession(mSession);
            return mSession;
        }
    }

    public interface UpgradeCheckListener {
        void onStart();
        void onFinish();
    }

    public interface TagFilter {
        boolean apply(Object tag);
    }
}
