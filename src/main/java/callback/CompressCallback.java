/*
 * Receives the outcome of a video compression for one business. On success it uploads the file at
 * the service's compressedPath under that business through CarService.uploadFile; on failure it
 * only logs the business name.
 */
package callback;

import cn.mellator.travel.service.CarService;

import com.tencent.mars.xlog.DFLog;

import compress.VideoCompressTask;

/**
 * Uploads the compressed video for its business once the compression is done.
 */
public class CompressCallback implements VideoCompressTask.CompressListener {
    public final CarService service;
    public final String business;

    public CompressCallback(CarService service, String business) {
        this.service = service;
        this.business = business;
    }

    @Override
    public void onSuccess() {
        // compressedPath is read when compression finishes, not when the callback is created.
        CarService.uploadFile(service, service.compressedPath, business);
    }

    @Override
    public void onFail() {
        DFLog.e("CarService", business + ",压缩失败");
    }
}
