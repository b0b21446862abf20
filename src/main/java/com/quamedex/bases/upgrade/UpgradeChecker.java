/*
 * Runs one upgrade check within an UpgradeSession and delivers its result on the main thread.
 * internalCheck signals the start and calls the subclass's check(). The subclass later reports
 * through transmitResult, which hands the result to the session's notifier, lets the pop policy
 * block a dialog, and either shows one or finishes the session.
 */
package com.quamedex.bases.upgrade;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mars.xlog.DFLog;

public abstract class UpgradeChecker
{
    /**
     * Assigned by setSession; transmitResult drops the result when this is null.
     */
    protected UpgradeSession mSession;

    private ICheckListener mCheckListener;

    public abstract RequestConfig getRequestConfig();

    public abstract void check();

    public abstract void cancelCheck();

    final void setSession(UpgradeSession session)
    {
        mSession = session;
    }

    /**
     * Requires setSession first, since mSession is dereferenced before the listener and check()
     * run.
     */
    final void internalCheck() {
        mSession.onUpgradeCheckStart();
        if (mCheckListener != null) mCheckListener.onUpgradeCheckStart();
        check();
    }

    public final void transmitResult(final String callTag, final BaseBean result) {
        // Posting to the main looper lets subclasses report from any thread, and keeps dialog
        // creation and the callbacks on the UI thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                DFLog.d("%s transmitResult  session = %s", callTag, mSession);
                if (mSession == null) return;
                mSession.onUpgradeCheckFinish();
                if (mCheckListener != null) mCheckListener.onUpgradeCheckFinish();
                mSession.checkNotifier().internalReceiveResult(result);
                if (mSession.popPolicy() != null) {
                    // A veto ends the session after the notifier has already received the result.
                    if (!mSession.popPolicy().allowPop(mSession, result)) {
                        DFLog.d("拦截更新弹窗弹出");
                        mSession.onSessionFinish();
                        return;
                    }
                }

                if (Utils.isValid(UpgradeManager.get().getCurrentActivity())) {
                    Dialog dialog = mSession.checkNotifier().create(UpgradeManager.get().getCurrentActivity());
                    if (dialog != null) {
                        dialog.setOnDismissListener(mSession.checkNotifier());
                        dialog.setOnShowListener(mSession.checkNotifier());
                        // Only a dialog that was actually shown keeps the session open and counts
                        // as a pop.
                        if (Utils.safeShowDialog(dialog)) {
                            if (mSession.popPolicy() != null) {
                                mSession.popPolicy().onPop();
                            }
                            return;
                        }
                    }
                }

                // Reached when there is no valid activity, no dialog, or the show fails.
                mSession.onSessionFinish();
            }
        });
    }

    public void setCheckListener(ICheckListener checkListener)
    {
        mCheckListener = checkListener;
    }

    public interface ICheckListener {
        void onUpgradeCheckStart();
        void onUpgradeCheckFinish();
    }
}
