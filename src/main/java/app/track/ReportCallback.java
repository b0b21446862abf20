package app.track;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.Callback;

import app.log.LogUtils;

import app.util.FileUtils;

/**
 * Handles the result of an online report. On failure or a non-zero code, each pending entry
 * becomes its own file in the track directory, which LoginTracker.run later uploads.
 */
public class ReportCallback implements Callback {
    public final LoginTracker owner;
    public final List pending;

    // The report could not be sent: keep every pending entry in the track cache for a later upload.
    @Override
    public void onFailure(Exception e) {
        LogUtils.errorWithThrowable("LoginTrack", e, "online report onError");
        synchronized (owner.lock) {
            long time = 0;
            for (JSONObject object : (List<JSONObject>) pending) {
                time = Math.max(System.currentTimeMillis(), time + 1);
                LogUtils.debug("LoginTrack", "write file %s", object.toString());
                // Runs under owner.lock, so these writes never interleave with LoginTracker.run
                // reading or deleting cache files. Files are named by the current time in
                // milliseconds, moved forward when needed so each entry gets its own name.
                FileUtils.writeFile(owner.accountPaths.getTrackFile(owner.app).getAbsolutePath() + "/" + time, object.toString(), false);
            }
        }
    }

    public ReportCallback(LoginTracker owner, final List pending) {
        this.owner = owner;
        this.pending = pending;
    }

    // Any code other than "0" means the server rejected the report, so the entries are cached.
    @Override
    public void onSuccess(Object result) {
        String response = (String) result;
        LogUtils.debug("LoginTrack", "online report onSuccess %s", response);

        try {
            JSONObject json = new JSONObject(response);
            if (!"0".equals(json.optString("code"))) {
                synchronized (owner.lock) {
                    for (JSONObject object : (List<JSONObject>) pending) {
                        // The entry's own "time" field names the file. Entries without that field
                        // fall back to the current time.
                        String time = object.optString("time", String.valueOf(System.currentTimeMillis()));
                        LogUtils.debug("LoginTrack", "write file %s", object.toString());
                        FileUtils.writeFile(owner.accountPaths.getTrackFile(owner.app).getAbsolutePath() + "/" + time, object.toString(), false);
                    }
                }
            }
        } catch (JSONException e) {
            // A response that is not JSON is only logged, and the pending entries are not written
            // to the cache.
            LogUtils.errorWithThrowable("LoginTrack", e, "onLoginPageFinish onSuccess");
        }
    }
}
