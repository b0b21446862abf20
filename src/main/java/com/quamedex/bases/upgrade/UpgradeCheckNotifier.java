/*
 * Abstract presentation side of an upgrade session: subclasses build the dialog, handle the check
 * result and may override download hooks, which DownloadWorker calls on the main thread. Showing
 * and dismissing the dialog pass through final listener methods, and dismissal finishes the bound
 * session. A completed download triggers an optional report request built from the session's
 * RequestConfig.
 */
package com.quamedex.bases.upgrade;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.quamedex.bases.net.request.HttpUtils;
import com.quamedex.bases.net.request.JsonBody;
import com.quamedex.bases.net.request.Request;
import com.quamedex.bases.net.request.RequestCallback;
import com.quamedex.bases.net.request.RequestOption;
import com.tencent.mars.xlog.DFLog;

import java.io.File;
import java.util.Map;
import java.util.TreeMap;

public abstract class UpgradeCheckNotifier
        implements DialogInterface.OnDismissListener, DialogInterface.OnShowListener
{
    protected UpgradeSession mSession;

    private ResultListener mResultListener;

    void setSession(UpgradeSession session) {
        mSession = session;
    }

    public void setResultListener(ResultListener resultListener) {
        mResultListener = resultListener;
    }

    public abstract Dialog create(Activity activity);

    /**
     * The subclass handler runs first, then the optional external listener gets the same bean.
     */
    void internalReceiveResult(BaseBean result) {
        onReceiveResult(result);
        if (mResultListener != null) mResultListener.onReceiveResult(result);
    }

    public abstract void onReceiveResult(BaseBean bean);

    public void onDownloadStart()
    {

    }

    public void onDownloadProgress(long current, long total)
    {

    }

    public void onDownloadPause()
    {
    }

    /**
     * Final so the report always follows the subclass hook; it reads RequestConfig from mSession,
     * so it needs a bound session.
     */
    public final void onDownloadComplete(File file) {
        onApkDownloadComplete(file);

        String appId = getAppId();
        // A null or empty app id skips the report entirely.
        if (!TextUtils.isEmpty(appId)) {
            RequestOption requestOption = new RequestOption();

            RequestConfig requestConfig = mSession.getRequestConfig();
            // A TreeMap iterates its keys in sorted order: appId, cid, strategyId.
            Map<String, Object> map = new TreeMap<>();
            map.put("appId", appId);
            map.put("cid", requestConfig.cid());
            map.put("strategyId", requestConfig.strategyId());

            requestOption.addRequestHeader("Origin-Flag", requestConfig.originFlagForRequestHeader());
            // Sent as a POST with a JSON body and the Origin-Flag header; the callback runs off
            // the main thread, and ReportCallBack only logs the outcome.
            HttpUtils.get()
                    .request(new Request.Builder()
                            .url(requestConfig.reportUrl())
                            .method("POST")
                            .body(new JsonBody(map))
                            .requestConfig(requestOption)
                            .callbackOnMainThread(false)
                            .callback(new ReportCallBack())
                            .build());
        }
    }

    protected abstract String getAppId();

    public void onApkDownloadComplete(File file) {

    }

    public void onDownloadError(Throwable throwable)
    {

    }

    public void onDialogDismiss(Dialog dialog)
    {

    }

    @Override
    public final void onDismiss(DialogInterface dialog)
    {
        onDialogDismiss(((Dialog) dialog));
        // Dismissing the dialog ends the session; onSessionFinish ignores repeat calls, so a later
        // stop does no harm.
        if (mSession != null) mSession.onSessionFinish();
    }

    public void onDialogShow(Dialog dialog)
    {

    }

    @Override
    public final void onShow(DialogInterface dialog)
    {
        onDialogShow(((Dialog) dialog));
    }

    /**
     * Logs the raw response on success or the error message on failure; neither outcome changes
     * session state.
     */
    private static class ReportCallBack implements RequestCallback<String> {
        @Override
        public void onSuccess(String result) {
            DFLog.json("自升级成功上报结果", result);
        }

        @Override
        public void onError(Exception e) {
            DFLog.d("自升级成功上报错误：" + e.getMessage());
        }
    }
}
