/*
 * Asks a server whether a newer build of this app exists, downloads it and announces a verified
 * package to an installer by broadcast. upgrade posts device details through HttpManager. On a
 * "000" code with a non-empty addressLink, it queues the file on a DownloadClient dispatcher into
 * an "app" folder on external storage. When the download completes, checkApkUpdatePackage must
 * confirm the same package name, a matching signing certificate set and a strictly higher
 * versionCode before the broadcast goes out. Failures along the way are logged or printed and
 * otherwise dropped, so no retry happens.
 */
package cn.mellator.travel.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import cn.mellator.travel.download.DownloadClient;
import cn.mellator.travel.download.Downloader;
import cn.mellator.travel.download.IDownloader;
import cn.mellator.travel.net.HttpManager;

import com.tencent.mars.xlog.DFLog;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class AppUpgrade {


    /**
     * Action of the broadcast sent after a verified download; the file's absolute path travels in
     * the "ApkFilePath" extra.
     */
    public static final String EXTERNAL_APK_INSTALL_INTENT = "quamedex.intent.action.EXTERNAL_APK_INSTALL";
    private static final String APK_NAME = "dofunroadshop";

    /**
     * The holder class is initialised on the first getInstance call, which makes creation lazy and
     * thread-safe through class initialisation alone.
     */
    private static class InstanceHolder {
        static AppUpgrade INSTANCE = new AppUpgrade();
    }

    public static AppUpgrade getInstance(){
        return InstanceHolder.INSTANCE;
    }

    public void upgrade(Context context) {

        // A fresh client is made on every upgrade call and captured by the callback, which also
        // passes it to the Downloader.
        DownloadClient downloadClient = new DownloadClient();
        // TreeMap iterates its keys in alphabetical order rather than insertion order.
        Map<String, String> map = new TreeMap<>();
        map.put("softName", APK_NAME+"_"+Build.MODEL);
        map.put("oemId", DeviceInfoUtil.getOemId());
        map.put("channel", "car");
        map.put("imeiId", DeviceInfoUtil.getCid(context));
        // The version code is turned into a string by concatenating it with "".
        map.put("terminalVersion", Util.getVerCode(context)+"");
        map.put("locationName", "广东");

        HttpManager.getInstance(context).doJson(null, map, new HttpManager.HttpCallback() {

            @Override
            public void onSuccess(JSONObject response) {
                DFLog.d("AppUpgrate", "升级接口 %s", response.toString());
                // Any other code, a missing body or an empty addressLink ends the flow silently.
                if ("000".equals(response.optString("code"))) {
                    JSONObject body = response.optJSONObject("body");
                    if (body != null) {
                        String addressLink = body.optString("addressLink");
                        if (!TextUtils.isEmpty(addressLink)) {
                            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/app";
                            FileUtil.makeDir(path);
                            // The target file is named from addressLink inside the external "app"
                            // folder.
                            String fileName = StringUtil.getLastStringBySign(addressLink, "/");
                            downloadClient.dispatcher.enqueue(new Downloader(addressLink, new File(path, fileName), downloadClient, new IDownloader.Listener() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onProgress(long currentLength, long totalLength) {

                                }

                                @Override
                                public void onPause() {

                                }

                                @Override
                                public void onComplete(File file) {
                                    DFLog.d("QuameDexApplication", "apk路径 %s", file.getAbsolutePath());
                                    // Both checks must pass before the broadcast is sent;
                                    // otherwise the downloaded file is left in place unannounced.
                                    if (file.exists() && checkApkUpdatePackage(context, file)) {
                                        SendBroadCastUtil.getInstance().sendBroadCast(EXTERNAL_APK_INSTALL_INTENT, "ApkFilePath", file.getAbsolutePath());
                                    }
                                }

                                @Override
                                public void onError(Throwable throwable) {

                                }
                            }));
                        }
                    }
                }
            }

            @Override
            public void onFail(Exception ex) {
                ex.printStackTrace();
            }
        });

    }

    /**
     * 检测apk是否更新包
     */
    private boolean checkApkUpdatePackage(Context context, File file) {
        // Starts as false, so a null archive info, a mismatch or any exception means the file is
        // not treated as an update.
        boolean updatePackage = false;
        try {
            PackageManager pm = context.getPackageManager();
            // GET_SIGNATURES is needed so info.signatures is filled in for hasSameSignatures.
            PackageInfo info = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_ACTIVITIES | PackageManager.GET_SIGNATURES);
            if (info != null && context.getPackageName().equals(info.packageName)
                    && hasSameSignatures(pm, context.getPackageName(), info)) {
                int version = info.versionCode;
                // The comparison is strict. With an installed version of 12, an archive at version
                // 12 gives false and one at 13 gives true.
                updatePackage = version > Util.getVerCode(context);
                DFLog.d(" info != null  version : %d", version);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return updatePackage;
    }

    /**
     * NameNotFoundException propagates to checkApkUpdatePackage, whose catch turns it into false.
     */
    private static boolean hasSameSignatures(PackageManager pm, String packageName, PackageInfo archiveInfo)
            throws PackageManager.NameNotFoundException {
        Signature[] archived = archiveInfo.signatures;
        Signature[] installed = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
        // An unsigned or empty archive signature list is rejected outright, so it can never match.
        if (archived == null || installed == null || archived.length == 0) {
            return false;
        }
        // Compares the lists as sets, so order is ignored and duplicates collapse. An archive
        // signed with one extra or one missing certificate does not match.
        return new HashSet<>(Arrays.asList(archived)).equals(new HashSet<>(Arrays.asList(installed)));
    }
}
