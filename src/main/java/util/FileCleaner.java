package util;

import android.os.Environment;

import app.util.FileUtils;

/**
 * Deletes files named by their path under the external storage root.
 */
public final class FileCleaner {
    public static boolean deleteFile(String path) {
        // The path is appended as it stands, so it needs its own leading separator, e.g. "/a.txt".
        return FileUtils.deleteFile(Environment.getExternalStorageDirectory().getAbsolutePath() + path);
    }
}
