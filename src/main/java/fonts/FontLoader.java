/*
 * Fetches a font family through FontsContractCompat and folds the overall and per-font statuses
 * into one result code. On success it builds a Typeface and caches it by uid in a 16-entry LRU
 * cache. The class also holds the lock, the map of waiting callbacks and the background executor
 * that CallbackDispatcher and callers share. loadFont does its fetch on the calling thread.
 */
package fonts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Process;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import androidx.collection.ArrayMap;
import androidx.collection.LruCache;
import androidx.core.graphics.TypefaceCompat;
import androidx.core.provider.FontRequest;
import androidx.core.provider.FontsContractCompat;
import androidx.core.provider.FontsContractCompat.FontFamilyResult;
import androidx.core.provider.FontsContractCompat.FontInfo;
import androidx.core.util.Consumer;

public class FontLoader {
    /**
     * Guards pendingRequests; CallbackDispatcher holds it while it takes and removes a key's
     * callback list.
     */
    public final static Object lock = new Object();
    public final static ExecutorService executor;
    public final static LruCache<String, Typeface> typefaceCache = new LruCache<>(16);

    static {
        PriorityThreadFactory priorityBackgroundThreadFactory = new PriorityThreadFactory("fonts-androidx", Process.THREAD_PRIORITY_BACKGROUND);
        // With core size 0, a maximum of 1 and an unbounded queue, there is at most one worker, so
        // tasks run one at a time in submission order. An idle worker exits after 10 seconds.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(0, 1, 10000,
                TimeUnit.MILLISECONDS, new LinkedBlockingDeque<Runnable>(), priorityBackgroundThreadFactory);
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        executor = threadPoolExecutor;
    }

    /**
     * 字体加载结果：成功时带字体，否则带状态码。
     */
    public final static class FontResult {
        /**
         * 0 means success and a typeface is present; nonzero codes come from loadFont's mapping.
         */
        public final int statusCode;
        public final Typeface typeface;

        public FontResult(int statusCode) {
            this.typeface = null;
            this.statusCode = statusCode;
        }

        @SuppressLint("WrongConstant")
        public FontResult(Typeface typeface) {
            this.typeface = typeface;
            this.statusCode = 0;
        }

    }

    // 按请求键保存等待结果的回调
    public final static ArrayMap<String, ArrayList<Consumer<FontResult>>> pendingRequests = new ArrayMap<>();

    /**
     * A cached typeface is returned without fetching. Otherwise the codes are -1 when the provider
     * package is not found, -2 for fetch status 1, -3 for other failures, or a positive code taken
     * from a font.
     */
    public static FontResult loadFont(
            String uid,
            final Context context,
            final FontRequest request,
            int style) {
        Typeface cached = typefaceCache.get(uid);
        if (cached != null) {
            return new FontResult(cached);
        }

        FontFamilyResult familyResult;
        try {
            // A null cancellation signal is passed, so the fetch cannot be cancelled.
            familyResult = FontsContractCompat.fetchFonts(context, null, request);
        } catch (PackageManager.NameNotFoundException e) {
            return new FontResult(-1);
        }
        int resultCode;
        switch (familyResult.getStatusCode()) {
            case 0:
                // 没有返回任何字体
                if (familyResult.getFonts() == null || familyResult.getFonts().length == 0) {
                    // A successful status with no fonts still counts as a failure, with code 1.
                    resultCode = 1;
                    break;
                }
                boolean hasFont = false;
                int resultcode_reason = 0;
                // The first font with a nonzero code decides the result: a negative code becomes
                // -3 and a positive one is kept. For example, codes [0, 2, -1] give 2, and [0, -5]
                // gives -3.
                for (FontInfo font : familyResult.getFonts()) {
                    if (font.getResultCode() != 0) {
                        hasFont = true;
                        if (font.getResultCode() < 0) {
                            resultcode_reason = -3;
                        } else {
                            resultcode_reason = font.getResultCode();
                        }
                        break;
                    }
                }
                resultCode = hasFont ? resultcode_reason : 0;
                break;
            case 1:
                resultCode = -2;
                break;
            default:
                resultCode = -3;
                break;
        }

        if (resultCode != 0) {
            return new FontResult(resultCode);
        }
        // style selects the weight and italic variant from the fetched fonts.
        final Typeface typeface = TypefaceCompat.createFromFontInfo(
                context, null, familyResult.getFonts(), style);
        // A null typeface is not cached, so the next call for this uid fetches again.
        if (typeface != null) {
            typefaceCache.put(uid, typeface);
            return new FontResult(typeface);
        } else {
            return new FontResult(-3);
        }
    }
}
