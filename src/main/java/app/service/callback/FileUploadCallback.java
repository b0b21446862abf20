package app.service.callback;

import cn.mellator.travel.service.CarService;

import com.tencent.mars.xlog.DFLog;

import java.io.File;
import java.io.IOException;

import q5.d0_2;
import q5.e_2;
import q5.f_2;

/**
 * Handles the response of a single file upload; the file is deleted whether the upload succeeds,
 * fails or returns an error status.
 */
public class FileUploadCallback implements f_2 {
    public final CarService service;
    public final String tag;
    public final File file;

    public FileUploadCallback(CarService service, String tag, File file) {
        this.service = service;
        this.tag = tag;
        this.file = file;
    }

    @Override
    public void onFailure(e_2 call, IOException e) {
        DFLog.e("CarService", tag + ",上传文件失败:" + e.toString());
        CarService.deleteVideoFile(service, tag, file);
    }

    @Override
    public void onResponse(e_2 call, d0_2 response) {
        // Both branches read the body through response.k, so k must not be null on either path.
        if (response.f()) {
            DFLog.e("CarService", tag + ",上传文件成功:" + response.h + " , body " + response.k.h());
        } else {
            DFLog.e("CarService", response.h + " error : body " + response.k.h());
        }
        CarService.deleteVideoFile(service, tag, file);
    }
}
