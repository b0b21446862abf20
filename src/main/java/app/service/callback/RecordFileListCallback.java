/*
 * Upload callback for the recorder file list: on success it logs the JSON reply and a success
 * line, and on failure it logs the stack trace and an error line; it keeps no state.
 */
package app.service.callback;

import cn.mellator.travel.service.CarService;

import com.tencent.mars.xlog.DFLog;

import app.upload.FileUploader;

import org.json.JSONObject;

public class RecordFileListCallback implements FileUploader.UploadCallback {
    public RecordFileListCallback(CarService service) {
    }

    @Override
    public void onSuccess(JSONObject json) {
        DFLog.json("CarService", json.toString());
        DFLog.d("CarService", "记录仪文件列表上传成功");
    }

    @Override
    public void onFailure(Throwable e) {
        e.printStackTrace();
        DFLog.e("CarService", "记录仪文件列表上传失败");
    }
}
