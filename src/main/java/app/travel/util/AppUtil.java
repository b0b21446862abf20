/*
 * Static helpers tied to the application instance: gzip encoding into a String, reading the
 * current system locale, resolving and reading files in the app's data directory, reading the
 * package version name, and checking for a connected network. readFileText finds its file through
 * getAppFile, so reads look in the same place that getAppFile chooses for writers. Failures in the
 * reflection, version and file-read paths are printed rather than thrown.
 */
package app.travel.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import cn.mellator.travel.CarApplication;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.util.Locale;
import java.util.Objects;
import java.util.zip.GZIPOutputStream;

public final class AppUtil {

    public static final int NONE;

    static {
        NONE = 0;
        Charset.forName("US-ASCII");
        Charset.forName("UTF-8");
    }

    /**
     * Gzip压缩
     */
    public static String gzipCompress(String str) throws IOException {
        // Null and empty input come back unchanged, so no gzip header is produced for them.
        if (str == null || str.length() == 0) {
            return str;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        gzip.write(str.getBytes());
        // Closing the gzip stream writes the trailer, so the bytes in out are complete only after
        // this call.
        gzip.close();

        // ISO-8859-1 maps each byte to exactly one char, so the compressed bytes survive in the
        // String and can be recovered with getBytes("ISO-8859-1"). The input itself was encoded
        // with the platform default charset in the write above.
        return out.toString("ISO-8859-1");
    }

    public static String getSystemLocale() {
        // Above API 23 the primary locale is read through reflection as getLocales().get(0) and
        // formatted as language_country, e.g. "en_US". Any reflection failure leaves locale null
        // and falls through to the empty string.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            Context context = CarApplication.instance;
            Locale locale = null;
            try {
                Configuration configuration = context.getResources().getConfiguration();
                Method getLocaleMethod = Configuration.class.getDeclaredMethod("getLocales");
                getLocaleMethod.setAccessible(true);
                Object localeObject = getLocaleMethod.invoke(configuration);
                Method getMethod = localeObject.getClass().getDeclaredMethod("get", int.class);
                getMethod.setAccessible(true);
                locale = (Locale) getMethod.invoke(localeObject, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (locale != null) {
                return locale.getLanguage() + "_" + locale.getCountry();
            }
        } else {
            // Older releases use the deprecated locale field. Locale.toString gives the same
            // "en_US" shape but drops the underscore when there is no country, while the newer
            // branch would give "en_".
            return CarApplication.instance.getResources().getConfiguration().locale.toString();

        }
        return "";
    }

    public static File getAppFile(String fileName) {
        File file;
        // External storage is used only when it is mounted and getExternalFilesDir returns a
        // directory. The assignment inside the condition keeps that directory for the next line;
        // otherwise the file goes under internal app storage.
        if (Objects.equals(Environment.getExternalStorageState(), Environment.MEDIA_MOUNTED) &&
                (file = CarApplication.instance.getExternalFilesDir("data")) != null) {
            file = new File(file.getPath(), fileName);
        } else {
            file = new File(CarApplication.instance.getFilesDir().getPath(), fileName);
        }
        return file;
    }

    public static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 检查是否有可用的网络连接
     */
    public static boolean isNetworkConnected(Context context) {
        // A null context is reported as no connection. The loop returns true as soon as any listed
        // network is in the CONNECTED state.
        if (context != null) {
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 获取文件内容
     *
     * @return 文件内容
     */
    public static String readFileText(String fileName) {
        File file = getAppFile(fileName);
        StringBuffer strBuff = null;
        // Missing paths and directories give an empty string.
        if (file.exists() && file.isFile()) {
            try {
                FileInputStream inputStream = new FileInputStream(file);
                BufferedReader bf = new BufferedReader(new InputStreamReader(inputStream));
                String str;
                strBuff = new StringBuffer();

                while ((str = bf.readLine()) != null) {
                    // Every line, including the last, gets a trailing newline, so a file with
                    // lines a and b comes back as "a\nb\n".
                    strBuff.append(str + "\n");
                }
                bf.close();
                inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return TextUtils.isEmpty(strBuff) ? "" : strBuff.toString();
    }
}
