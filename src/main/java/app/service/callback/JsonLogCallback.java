/*
 * Upload callback that logs a successful JSON reply as JSON and prints the stack trace of any
 * failure; it keeps no state.
 */
package app.service.callback;

import cn.mellator.travel.service.CarService;

import com.tencent.mars.xlog.DFLog;

import app.upload.FileUploader;

import org.json.JSONObject;

public class JsonLogCallback implements FileUploader.UploadCallback {
    public JsonLogCallback(CarService service) {
    }

    @Override
    public void onSuccess(JSONObject json) {
        DFLog.json("CarService", json.toString());
    }

    @Override
    public void onFailure(Throwable e) {
        e.printStackTrace();
    }
}
