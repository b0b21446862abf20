/*
 * Called after decoding. The bitmap goes into the memory cache under key, the raw bytes go to the
 * disk cache when one was created, and then the listener is told. Errors are forwarded unchanged.
 */
package image;

import android.graphics.Bitmap;

/**
 * Stores a loaded image in the loader's caches and hands it to the listener.
 */
public class ImageResultCallback {

    public final ImageLoader loader;
    public final String key;
    public final ImageLoader.ImageLoadListener listener;

    public ImageResultCallback(ImageLoader loader, String key, ImageLoader.ImageLoadListener listener) {
        this.loader = loader;
        this.key = key;
        this.listener = listener;
    }

    public void onLoaded(Bitmap bitmap, byte[] data) {
        ImageCache cache = (ImageCache) loader.cache;
        cache.memoryCache.put(key, bitmap);
        if (cache.diskCache != null) {
            try {
                cache.diskCache.put(key, data);
            } catch (java.io.IOException e) {
                // A failed disk write is only printed, and the listener still gets the bitmap.
                e.printStackTrace();
            }
        }
        listener.onBitmapLoaded(bitmap, false);
    }

    public void onError(Exception error) {
        listener.onError(error);
    }
}
