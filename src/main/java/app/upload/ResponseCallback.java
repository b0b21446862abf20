package app.upload;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the answer as a JSON object for an UploadCallback; a failed call or a body that is no
 * JSON goes to onFailure.
 */
public class ResponseCallback implements Callback {
    public final FileUploader.UploadCallback callback;

    public ResponseCallback(FileUploader.UploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        callback.onFailure(e);
    }

    @Override
    public void onResponse(Call call, Response response) {
        JSONObject json;
        // try-with-resources closes the body and releases the connection.
        try (ResponseBody body = response.body()) {
            // Any HTTP status is parsed, so a JSON error body still reaches onSuccess.
            json = new JSONObject(body.string());
        } catch (IOException | JSONException e) {
            callback.onFailure(e);
            return;
        }
        // Kept outside the try so that an exception thrown by onSuccess is not routed to
        // onFailure.
        callback.onSuccess(json);
    }
}
