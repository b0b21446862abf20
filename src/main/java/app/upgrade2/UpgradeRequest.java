/*
 * Asks an upgrade server whether a newer app build exists and reports the answer on the main
 * thread. begin builds a GET URL from device, locale and version facts plus the strategy id in
 * info. It tags the request with this stage and hands it to the shared HttpRequestManager, which
 * then calls onSuccess or onFailure. onSuccess parses the JSON reply, compares the offered version
 * code with the installed one, saves that verdict and posts a TransmitResultTask. end cancels
 * requests still tagged with this instance.
 */
package app.upgrade2;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.net.Uri;
import android.text.TextUtils;

import androidx.appcompat.widget.CommonUtils;

import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONObject;

import app.data.ValueHolder;
import app.http.Callback;
import app.http.HttpRequestManager;
import app.http.Request;
import app.http.RequestOption;
import app.log.AppUtils;
import app.log.DeviceUtils;
import app.log.LogUtils;
import app.log.SpUtils;
import app.log.SystemPropertyUtils;
import app.upgrade.ConfigSource;
import app.network.RequestBuilder;
import app.upgrade.TransmitResultTask;
import app.upgrade.UpgradeManager;
import app.upgrade.UpgradeStage;

public abstract class UpgradeRequest extends UpgradeStage implements Callback {

    /**
     * Must be set before begin runs; its content value is sent as strategyId.
     */
    public UpgradeConfig.UpgradeInfo info;

    /**
     * begin casts this to UpgradeConfig.ConfigProvider, so any other type fails there; a non-empty
     * url replaces the default endpoint, and the device type becomes the Origin-Flag header.
     */
    public ConfigSource provider;

    @Override
    public void end() {
        // 取消本次检查的请求
        HttpRequestManager.SingletonHolder.instance.cancel(new Request.Filter() {
            @Override
            public boolean accept(Request request) {
                // Compares by identity against the tag set in begin, so only requests this stage
                // issued are cancelled.
                return request.tag == UpgradeRequest.this;
            }
        });
    }

    @Override
    public void begin() {
        HttpRequestManager manager = HttpRequestManager.SingletonHolder.instance;
        UpgradeRequest config = this;
        Objects.requireNonNull(config.info, "builder == null.");
        UpgradeConfig.ConfigProvider provider = (UpgradeConfig.ConfigProvider) config.provider;
        StringBuilder url = new StringBuilder(TextUtils.isEmpty(provider.info.url)
                ? "https://gateway.example/dsps/upgradeauto/upinfo" : provider.info.url);
        url.append("?");

        Application context = UpgradeManager.getInstance().application;
        UpgradeConfig.UpgradeInfo info = config.info;
        // A TreeMap keeps its keys sorted, so the parameters always appear alphabetically, from
        // androidVersion through systemVersion.
        TreeMap<String, String> treeMap = new TreeMap<>();

        //安卓版本
        final String androidVersion = Build.VERSION.RELEASE;
        treeMap.put("androidVersion", androidVersion);
        // The tested value is the literal null, which TextUtils.isEmpty treats as empty, so cid is
        // always the device unique id.
        final String cid = TextUtils.isEmpty(null) ? DeviceUtils.getUniqueId() : null;
        treeMap.put("cid", cid);
        //版本号
        final String flag = String.valueOf(AppUtils.getVersionCode(context));
        treeMap.put("flag", flag);
        //语言
        final String language = AppUtils.getLocale();
        treeMap.put("language", language);
        //设备型号
        String plat = Build.MODEL;
        treeMap.put("plat", plat);
        String strategyId = info.content;
        treeMap.put("strategyId", strategyId);
        String systemVersion = SystemPropertyUtils.getSystemProperty(context, "ro.tw.version");
        if (TextUtils.isEmpty(systemVersion)) {
            systemVersion = "未知";
        }
        treeMap.put("systemVersion", systemVersion);

        // Counting down from the entry count puts "&" between pairs but not after the last one;
        // seven entries get six separators.
        int size = treeMap.size();
        Set<Map.Entry<String, String>> logs = treeMap.entrySet();
        for (Map.Entry<String, String> entry : logs) {
            String key = entry.getKey();
            String value = entry.getValue();
            // Percent-encoding keeps spaces or symbols in model names or locales from breaking the
            // query string.
            url.append(key).append("=").append(Uri.encode(value));
            size--;
            if (size != 0) {
                url.append("&");
            }
        }

        RequestOption option = new RequestOption();
        option.addHeader("Origin-Flag", provider.getDeviceType());

        RequestBuilder builder = new Request.RequestFactory();
        ((Request) builder.request).option = option;
        builder.setUploadUrl(url.toString());
        ((Request) builder.request).tag = this;
        builder.setUploadFlag(false);
        ((Request) builder.request).callback = this;
        manager.execute(builder.getUploadRequest());
    }

    @Override
    public void onFailure(Exception e) {
        e.printStackTrace();
        CheckResult result = new CheckResult(false, e);
        // Posting to the main looper delivers the result there, whatever thread the HTTP client
        // used.
        new Handler(Looper.getMainLooper()).post(new TransmitResultTask(this, "Error", result));
    }

    @Override
    public void onSuccess(Object data) {
        String value = (String) data;
        LogUtils.logJson("DFLog", value);
        CheckResult result = new CheckResult(true, null);
        try {
            // Any parse error, such as a missing path read through getString, jumps to the catch.
            // needUpdate then stays false, updateInfo stays unset and nothing is saved, yet a
            // Success task is still posted.
            JSONObject object = new JSONObject(value);
            ValueHolder holder = new ValueHolder();
            holder.code = object.optString("code");
            holder.msg = object.optString("msg");
            // Stays -1 when the reply has no data object, and -1 is then the value stored.
            int newVersionCode = -1;
            JSONObject dataObject = object.optJSONObject("data");
            if (dataObject != null) {
                UpgradeRule updateInfo = new UpgradeRule();

                //下载地址
                updateInfo.path = dataObject.getString("path");
                //下载名称
                dataObject.optString("name");
                //包名
                dataObject.optString("packageName");
                //安装包版本
                updateInfo.version = dataObject.optString("version");
                //版本号
                updateInfo.flag = dataObject.optString("flag");
                //标题
                dataObject.optString("title");
                //更新内容
                updateInfo.describe = dataObject.optString("describe");
                dataObject.optString("key");
                //appId
                updateInfo.appId = dataObject.optString("appId");
                //是否强制更新
                updateInfo.force = Boolean.parseBoolean(dataObject.optString("force"));

                holder.value = updateInfo;

                // For example, flag "120" with an installed version code of 115 sets needUpdate,
                // while flag "115" or an empty flag leaves it false.
                newVersionCode = CommonUtils.parseInt(updateInfo.flag, 0);
                if (!TextUtils.isEmpty(updateInfo.flag)
                        && newVersionCode > AppUtils.getVersionCode(UpgradeManager.getInstance().application)) {
                    result.needUpdate = true;
                }
            }
            // Written even when no data came back, which replaces a true left by an earlier check.
            SpUtils.putBoolean(UpgradeManager.getInstance().application, "haveUpgrade", result.needUpdate);
            SharedPreferences.Editor editor = UpgradeManager.getInstance().application.getSharedPreferences("base_sp", Context.MODE_PRIVATE).edit();
            editor.putInt("newVersionCode", newVersionCode);
            editor.apply();
            result.updateInfo = holder;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Posted on every path, so receivers must check needUpdate and updateInfo rather than the
        // tag alone.
        new Handler(Looper.getMainLooper()).post(new TransmitResultTask(this, "Success", result));
    }

}
