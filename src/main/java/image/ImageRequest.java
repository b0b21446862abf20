package image;

import android.graphics.Bitmap;
import android.widget.ImageView;

import java.util.Map;

import app.network.Request;
import app.network.ResponseParser;

/**
 * An image download: the url and how the bitmap is decoded.
 */
public class ImageRequest {

    public final String url;
    public final int maxWidth;
    public final int maxHeight;
    public final ImageView.ScaleType scaleType;
    /**
     * Given to BitmapFactory as inPreferredConfig when the body is decoded.
     */
    public final Bitmap.Config config;

    public ImageRequest(String url, int maxWidth, int maxHeight, ImageView.ScaleType scaleType, Bitmap.Config config) {
        this.url = url;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.scaleType = scaleType;
        this.config = config;
    }

    /**
     * Hands the raw body on unparsed, so the load task decodes it.
     */
    public class ErrorHandler implements ResponseParser<byte[]> {
        public final Object tag;

        public ErrorHandler(Object tag) {
            this.tag = tag;
        }

        @Override
        public byte[] parse(Request request, byte[] body, Map<String, String> headers, Class<?> type) {
            // Parsing is left to ImageLoadTask, which also passes the encoded bytes to the disk
            // cache.
            return body;
        }
    }
}
