package image;

import android.graphics.Bitmap;

/**
 * Loads the login page's images through its cache.
 */
public class ImageLoader {

    /**
     * Always the ImageCache from the constructor; ImageResultCallback casts it back.
     */
    public final Object cache;

    public ImageLoader(ImageCache cache) {
        this.cache = cache;
    }

    public interface ImageLoadListener {

        void onBitmapLoaded(Bitmap bitmap, boolean isFromMemoryCache);

        void onError(Exception error);
    }
}
