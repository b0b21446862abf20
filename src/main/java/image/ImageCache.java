package image;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import java.io.File;

/**
 * Memory cache (an eighth of the heap) in front of a disk cache in the app's cache directory.
 */
public class ImageCache {

    public final LruCache<String, Bitmap> memoryCache;

    public DiskCache diskCache;

    public ImageCache(Context context) {
        // Counted in bytes, as sizeOf returns byte counts: a 256 MB heap gives a 32 MB cache.
        int maxSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        memoryCache = new LruCache<String, Bitmap>(maxSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
        // Without a usable cache directory diskCache stays null and only memory is used.
        File dir = context.getCacheDir() != null ? new File(context.getCacheDir(), "image") : null;
        if (dir != null && (dir.isDirectory() || dir.mkdirs())) {
            diskCache = new DiskCache(dir);
        }
    }
}
