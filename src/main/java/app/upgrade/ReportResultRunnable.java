/*
 * On download completion, hands the APK to the dialog handler for installation, then posts the
 * upgrade result to the server as a JSON body.
 */
package app.upgrade;

import android.text.TextUtils;

import app.http.HttpRequestManager;
import app.http.JsonBody;
import app.http.Request;
import app.http.RequestOption;
import app.log.DeviceUtils;
import app.network.RequestBuilder;
import app.stats.ApiUrls;
import app.upgrade2.UpgradeConfig;

import java.io.File;
import java.util.Objects;
import java.util.TreeMap;

public class ReportResultRunnable implements Runnable {
    public final File apkFile;
    public final SessionHolder owner;

    public ReportResultRunnable(SessionHolder owner, File apkFile) {
        this.owner = owner;
        this.apkFile = apkFile;
    }

    @Override
    public void run() {
        if (owner.session == null) return;
        final UpgradeSession session = owner.session;
        final DialogHandler callback = session.dialog;
        // Installation is attempted first, whether or not a report follows.
        callback.install(apkFile);

        String appId = callback.getAppId();
        // Without an app id, nothing is reported.
        if (TextUtils.isEmpty(appId)) return;
        RequestOption option = new RequestOption();
        ConfigSource settings = callback.session.settings;
        // The TreeMap keeps the JSON keys in sorted order: appId, cid, strategyId.
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("appId", appId);
        // The cast throws if the session settings are any other ConfigSource type.
        UpgradeConfig.ConfigProvider defaultSettings = (UpgradeConfig.ConfigProvider) settings;
        // Fails fast here rather than later when strategyId is read.
        Objects.requireNonNull(defaultSettings.info);
        // TextUtils.isEmpty(null) is true, so cid is always the device unique id.
        map.put("cid", TextUtils.isEmpty(null) ? DeviceUtils.getUniqueId() : null);
        map.put("strategyId", defaultSettings.info.content);
        // The device type from the provider goes in the Origin-Flag header rather than in the
        // body.
        option.addHeader("Origin-Flag", defaultSettings.getDeviceType());
        HttpRequestManager manager = HttpRequestManager.SingletonHolder.instance;
        RequestBuilder builder = new Request.RequestFactory();
        // The builder's request is cast to Request to set the method, body, option and callback
        // before getUploadRequest hands it to the manager.
        builder.setUploadUrl(ApiUrls.upgradeResultUrl);
        ((Request) builder.request).method = "POST";
        JsonBody body = new JsonBody(map);
        Request request = (Request) builder.request;
        request.body = body;
        request.option = option;
        builder.setUploadFlag(false);
        DialogHandler.ReportCallback reportCallback = new DialogHandler.ReportCallback();
        ((Request) builder.request).callback = reportCallback;
        manager.execute(builder.getUploadRequest());
    }
}
