/*
 * OkHttp callback for one file upload: it logs the outcome under the tag, and both on a network
 * failure and after a response it passes the service, tag and file to CarService.deleteVideoFiles,
 * so the file is removed whether the upload failed, was rejected or succeeded.
 */
package app.service.callback;

import cn.mellator.travel.service.CarService;

import com.tencent.mars.xlog.DFLog;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class FileUploadCallback implements Callback {
    public final CarService service;
    public final String tag;
    public final File file;

    public FileUploadCallback(CarService service, String tag, File file) {
        this.service = service;
        this.tag = tag;
        this.file = file;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        DFLog.e("CarService", tag + ",上传文件失败:" + e.toString());
        CarService.deleteVideoFiles(service, tag, file);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // Both branches read the body, so it must not be null on either path.
        if (response.isSuccessful()) {
            DFLog.e("CarService", tag + ",上传文件成功:" + response.code() + " , body " + response.body().string());
        } else {
            DFLog.e("CarService", response.code() + " error : body " + response.body().string());
        }
        // This line runs only after the body has been read; if string() throws, the IOException
        // propagates and this deletion is skipped.
        CarService.deleteVideoFiles(service, tag, file);
    }
}
