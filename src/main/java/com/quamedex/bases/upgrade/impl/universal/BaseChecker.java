/*
 * Sends the upgrade-check HTTP request and turns its JSON reply into an UpgradeBean, which it
 * hands on through transmitResult. check takes the builder from the subclass's getRequest, tags it
 * with the session tag and registers this object as the callback. cancelCheck passes HttpUtils a
 * filter that matches requests whose tag equals that same session tag. onSuccess parses code, msg
 * and a data object into a Response holding a Bean, compares the reply's flag with the installed
 * version code and saves the outcome to preferences; onError hands on a failed bean.
 */
package com.quamedex.bases.upgrade.impl.universal;

import android.text.TextUtils;

import com.quamedex.bases.net.request.HttpUtils;
import com.quamedex.bases.net.request.Request;
import com.quamedex.bases.net.request.RequestCallback;
import com.quamedex.bases.upgrade.UpgradeChecker;
import com.quamedex.bases.upgrade.UpgradeManager;
import com.quamedex.bases.utils.AppUtils;
import com.quamedex.bases.utils.CoverterUtil;
import com.tencent.mars.xlog.DFLog;
import java.util.Objects;
import com.quamedex.bases.utils.SpUtils;

import org.json.JSONObject;

public abstract class BaseChecker extends UpgradeChecker implements RequestCallback<String> {
    @Override
    public void check() {
        // getRequest must return a builder; a null one throws NullPointerException here and no
        // request is sent.
        HttpUtils.get().request(Objects.requireNonNull(getRequest())
                .tag(mSession.tag())
                .callbackOnMainThread(false)
                .callback(this)
                .build());
    }

    @Override
    public void cancelCheck() {
        HttpUtils.get().cancel(new Request.Filter() {
            @Override
            public boolean apply(Request request) {
                return Objects.equals(request.tag(), mSession.tag());
            }
        });
    }

    public abstract Request.Builder getRequest();

    public abstract String getStrategyId();

    public abstract String cid();

    @Override
    public void onSuccess(String data) {
        DFLog.json(data);
        // The bean is marked successful before parsing, so a malformed reply still produces a
        // successful bean, only without a response.
        UpgradeBean bean = new UpgradeBean(true, null);
        try {
            JSONObject jsonObject = new JSONObject(data);
            Response response = new Response();
            response.setCode(jsonObject.optString("code"));
            response.setMsg(jsonObject.optString("msg"));
            // Stays -1 and is saved as newVersionCode when the reply has no data object.
            int codeFlag = -1;
            JSONObject dataObject = jsonObject.optJSONObject("data");
            if (dataObject != null) {
                Bean bodyBean = new Bean();
                // getString throws when "path" is missing, which skips the preference writes and
                // leaves the response unset; the other fields use opt and fall back to an empty
                // string.
                bodyBean.setPath(dataObject.getString("path"))
                        .setName(dataObject.optString("name"))
                        .setPackageName(dataObject.optString("packageName"))
                        .setVersionName(dataObject.optString("version"))
                        .setVersionCode(dataObject.optString("flag"))
                        .setTitle(dataObject.optString("title"))
                        .setDescribe(dataObject.optString("describe"))
                        .setKey(dataObject.optString("key"))
                        .setAppId(dataObject.optString("appId"))
                        .setForcedUpgrade(dataObject.optString("force"));
                response.setBody(bodyBean);
                codeFlag = CoverterUtil.parseInt(bodyBean.getVersionCode());
                // Example: flag "205" against installed code 204 raises the upgrade; against 205
                // it does not; an empty flag never raises it.
                if (!TextUtils.isEmpty(bodyBean.getVersionCode()) && codeFlag > AppUtils.getVerCode(UpgradeManager.get().getHostContext())) {
                    bean.setUpgrade(true);
                }
            }
            SpUtils.putBoolean(UpgradeManager.get().getHostContext(), "haveUpgrade", bean.isUpgrade());
            SpUtils.putInt(UpgradeManager.get().getHostContext(), "newVersionCode", codeFlag);
            bean.setResponse(response);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs on both the parsed and the failed-parse path, so the notifier always receives a
        // result.
        transmitResult("Success", bean);
    }

    @Override
    public void onError(Exception e) {
        e.printStackTrace();
        // A failed bean carries the exception and no response.
        transmitResult("Error", new UpgradeBean(false, e));
    }
}
