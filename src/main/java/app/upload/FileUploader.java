package app.upload;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONObject;

/**
 * The OkHttp client of the service's uploads and small backend requests.
 */
public final class FileUploader {
    private static OkHttpClient client;

    /**
     * Synchronized so that concurrent first calls share one client and its connection pool.
     */
    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    /**
     * GETs url with the car's Origin-Flag and, when given, the Authorization token; the JSON answer
     * goes to callback.
     */
    public static void request(String url, String authorization, UploadCallback callback) {
        Request.Builder builder = new Request.Builder().url(url).addHeader("Origin-Flag", "car");
        // A null authorization sends no Authorization header at all.
        if (authorization != null) {
            builder.addHeader("Authorization", authorization);
        }
        // enqueue runs the callback on an OkHttp thread, not the main thread.
        getClient().newCall(builder.build()).enqueue(new ResponseCallback(callback));
    }

    public interface UploadCallback {
        void onSuccess(JSONObject json);

        void onFailure(Throwable e);
    }
}
