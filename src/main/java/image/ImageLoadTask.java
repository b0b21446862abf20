/*
 * Serves as the download callback for an ImageRequest. A received body is decoded with
 * request.config as the preferred pixel format and passed, with its raw bytes, to
 * ImageResultCallback.onLoaded. A failed download goes straight to onError.
 */
package image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.http.Callback;

/**
 * Decodes a downloaded image body and passes the bitmap on.
 */
public class ImageLoadTask implements Callback<byte[]> {

    public final ImageRequest request;
    public final ImageResultCallback callback;

    public ImageLoadTask(ImageRequest request, ImageResultCallback callback) {
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void onSuccess(byte[] data) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = request.config;
        // A null body and a body that cannot be decoded both lead to the same error below.
        Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (bitmap == null) {
            callback.onError(new IllegalStateException("cannot decode " + request.url));
        } else {
            callback.onLoaded(bitmap, data);
        }
    }

    @Override
    public void onFailure(Exception e) {
        callback.onError(e);
    }
}
