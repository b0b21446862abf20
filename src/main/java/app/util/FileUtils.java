/*
 * Static helpers for text files on device storage: choosing a cache root, writing and reading
 * whole files, reading one key from a properties file on external storage, deleting files and
 * closing streams. I/O failures are printed and swallowed. Callers get an empty string, the given
 * default or false instead of an exception.
 */
package app.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Properties;

public class FileUtils {
    /**
     * Uses the external storage root when storage is mounted or not removable and the app also has
     * an external cache dir. The returned path is the storage root, not the cache dir. Every other
     * case falls back to the internal files dir.
     */
    public static String getCacheRootPath(Context context) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            if (context.getExternalCacheDir() != null) {
                return Environment.getExternalStorageDirectory().getAbsoluteFile().getPath();
            }
            return context.getFilesDir().getPath();
        }
        return context.getFilesDir().getPath();
    }

    public static void writeFile(String path, String content, boolean append) {
        FileOutputStream out = null;
        OutputStreamWriter writer = null;
        try {
            File file = new File(path);
            // Missing parent directories and the file itself are created first, so a write to a
            // fresh path does not fail for lack of a directory.
            if (!file.exists()) {
                File dir = file.getParentFile();
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                file.createNewFile();
            }
            out = new FileOutputStream(file, append);
            writer = new OutputStreamWriter(out);
            // Each call adds a newline. In append mode this gives one line per call: writing "a"
            // then "b" yields "a\nb\n".
            writer.write(content + "\n");
            writer.flush();
            // sync pushes the bytes to the storage device before the method returns, so the data
            // is on disk even if the process dies right after.
            out.getFD().sync();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Each stream is closed through closeQuietly, so a failure to close one does not stop
            // the other from being closed.
            closeQuietly(out);
            closeQuietly(writer);
        }
    }

    public static String readFile(String filePath) {
        File file = new File(filePath);
        StringBuffer stringBuffer = null;
        // A missing path or a directory skips reading, and the method returns "".
        if (file.exists() && file.isFile()) {
            FileInputStream fis = null;
            BufferedReader reader = null;
            try {
                fis = new FileInputStream(file);
                reader = new BufferedReader(new InputStreamReader(fis));
                String line = null;
                stringBuffer = new StringBuffer();
                // readLine strips line endings, and each line gets "\n" back. So content written
                // as "a" by writeFile reads back as "a\n".
                while ((line = reader.readLine()) != null) {
                    stringBuffer.append(line + "\n");
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeQuietly(fis);
                closeQuietly(reader);
            }
        }
        // A buffer that was never created, or that holds nothing, gives "".
        return TextUtils.isEmpty(stringBuffer) ? "" : stringBuffer.toString();
    }

    /**
     * Returns true for null or after a successful close, and false only when close threw an
     * IOException.
     */
    public static boolean closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
                return true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            return true;
        }
        return false;
    }

    /**
     * Looks for QuameDex/user.properties under the external storage root and decodes it as UTF-8.
     * It returns defValue when the file is absent or unreadable, when the key is missing, or when
     * any exception occurs.
     */
    public static String readUserProperty(String key, String defValue) {
        String propertyFileName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/QuameDex/user.properties";
        try {
            File propertyFile = new File(propertyFileName);
            if (propertyFile.isFile() && propertyFile.canRead()) {
                Log.i("a","readProp " + propertyFile.getAbsolutePath());
                Properties properties = new Properties();
                FileInputStream in = new FileInputStream(propertyFile);
                InputStreamReader reader = new InputStreamReader(in, "UTF-8");
                properties.load(reader);
                String value = properties.getProperty(key);
                reader.close();
                in.close();
                if (value != null) {
                    Log.i("a","property [" + key + "]: " + value);
                    return value;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defValue;
    }

    /**
     * A path that does not exist returns false. Otherwise the result is File.delete's, which is
     * false for a directory that is not empty.
     */
    public static boolean deleteFile(String name) {
        File file = new File(name);
        if (file.exists()) {
            return file.delete();
        }
        return false;
    }
}
