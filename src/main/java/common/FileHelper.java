package common;

import java.io.File;

public final class FileHelper {
    public static File getFile(String path) {
        return path == null || path.isEmpty() ? null : new File(path);
    }

    public static boolean deleteFile(File file) {
        // True when the file is gone afterwards, so a file that never existed counts as deleted;
        // null gives false.
        return file != null && (!file.exists() || file.delete());
    }

    /** Deletes the folder and everything in it; stops at the first entry that can't be removed. */
    public static boolean deleteDir(File dir) {
        // Null for a plain file or an unreadable folder; then only the entry itself is deleted.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (!(child.isDirectory() ? deleteDir(child) : child.delete())) {
                    return false;
                }
            }
        }
        return dir.delete();
    }
}
