/*
 * Handles the server's reply to the auto-start config request: onSuccess takes the "data" string,
 * saves it under "autoStart" in the "config" shared preferences, then calls tryAutoStart on the
 * held service, so that call can read the value just stored; onFailure only logs.
 */
package app.service.callback;

import android.content.Context;
import android.util.Log;

import app.travel.util.ConfigPrefs;

import cn.mellator.travel.CarApplication;
import cn.mellator.travel.service.CarService;

import com.tencent.mars.xlog.DFLog;

import app.upload.FileUploader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores the "autoStart" config received from the server, then has the service decide whether
 * the app starts itself.
 */
public class AutoStartConfigCallback implements FileUploader.UploadCallback {
    public final CarService service;

    public AutoStartConfigCallback(CarService service) {
        this.service = service;
    }

    @Override
    public void onSuccess(JSONObject json) {
        Log.d("CarService", "onSuccess: " + json.toString());

        try {
            // If the "data" key is missing, getString throws JSONException, which the catch below
            // rethrows unchecked.
            String config = json.getString("data");
            if (config == null) {
                return;
            }

            Context context = CarApplication.instance;
            // Lazily open the shared preferences on first use
            if (ConfigPrefs.prefs == null) {
                ConfigPrefs.prefs = context.getSharedPreferences("config", 0);
            }
            // commit() writes synchronously, so the value is stored before tryAutoStart runs.
            ConfigPrefs.prefs.edit().putString("autoStart", config).commit();
            DFLog.d("CarService", "自启动配置获取成功 %s", config);
            service.tryAutoStart();
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onFailure(Throwable e) {
        Log.d("CarService", "onFailure: " + e);
    }
}
