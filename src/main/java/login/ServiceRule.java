/*
 * Finds the account service to bind to. It queries every service that answers the region's account
 * action, drops packages listed in abnormalPackages, drops packages without the version meta-data,
 * and drops packages whose declared region differs from the device's. It then keeps only services
 * whose signing SHA-1 is in SHA1_WHITELIST, or, if none match, services under the listed package
 * prefixes that share this app's signature. The survivors are sorted with
 * ServiceVersionComparator, and an explicit Intent for the first one is returned, or null when
 * nothing is left or any step throws.
 */
package login;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.util.Log;

import app.log.LogUtils;

import app.util.AppUtils;
import app.util.PackageMetaData;
import app.util.RegionUtils;
import app.util.ServiceVersionComparator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Brief: 目前定制的规则
 * <p>
 * 规则一 ，排除异常包名列表中的service
 * 规则二 ，必须存在 "cn.mellator.account.android.version" 这条meta属性，否则不启用
 * 规则三 ，meta属性中声明的区域与当前设备的海内外版本不同时排除
 * 规则四 ，签名sha1在白名单中的service优先启用
 * 规则五 ，若规则四没有找到任何符合条件的服务，包名以 cn.mellator、com.quamedex、com.tw 开头且与本应用签名相同的都算符合
 * 规则六 ，两条规则都没有找到的，不启用任何service
 */
public final class ServiceRule implements BindRule {

    private static final String TAG = "ServiceRule";

    // 这里记录我们的权限的签名
    public static final List<String> SHA1_WHITELIST = Arrays.asList(

            "F1:A5:4A:3F:02:4A:8D:1B:74:D1:FF:1F:74:D3:BE:66:ED:79:31:2E",

            "40:9D:30:5D:6B:B9:D9:10:8C:48:17:9E:5E:05:64:1C:A2:9B:9C:D0",

            "17:6F:F1:C5:6C:7E:E5:D2:E8:7D:D0:9A:24:CF:FD:FE:0A:D3:54:0C",

            "CE:B2:42:88:A1:73:64:C5:33:A3:CB:79:08:24:6D:6B:9C:AD:7A:D0",

            "23:4E:BC:5B:D4:E8:F9:02:7E:3A:D9:0F:AB:84:02:57:B2:61:7B:EA",

            "8C:74:41:31:AA:2B:35:0F:8B:27:C8:29:6D:BE:F5:EE:86:07:11:D6",

            "79:09:E7:A0:33:F0:6A:D0:E1:FF:CA:53:11:90:31:7A:D0:47:FA:6C",

            "40:9D:30:5D:6B:B9:D9:10:8C:48:17:9E:5E:05:64:1C:A2:9B:9C:D0"

    );

    /**
     * Used only by the fallback: a plain string-prefix test on the service's package name,
     * together with a signature match against this app.
     */
    private static final String NORMAL_PREFIX = "cn.mellator";

    private static final String NORMAL_PREFIX2 = "com.quamedex";

    private static final String NORMAL_PREFIX3 = "com.tw";

    /**
     * 用于记录异常列表
     */
    public List<String> abnormalPackages;

    /**
     * 查询所有Service的Intent
     */
    public Intent findServiceIntent(Context context) {

        // Stays null unless at least one service survives every filter; null makes the method
        // return null.
        List<Intent> intentList = null;
        try {

            PackageManager packageManager = context.getPackageManager();
            // Decides both which action is queried and, further down, which declared meta-data
            // region a service must have to be kept.
            boolean isOverseas = RegionUtils.isOverseas(context);

            String action = "cn.mellator.account.service";
            if (isOverseas) {
                action = "cn.mellator.account.overseas.service";
            }

            Intent intent = new Intent(action);
            // Flags 0 returns every matching service, and each one's package is then checked one
            // at a time.
            List<ResolveInfo> allServices = packageManager.queryIntentServices(intent, 0);

            int size = allServices.size();
            List<ResolveInfo> filteredList = new ArrayList<>();
            for (int x = 0; x < size; x++) {
                ResolveInfo resolveInfo = allServices.get(x);


                // 过滤在不可用名单中的包，
                String packageName = resolveInfo.serviceInfo.packageName;

                LogUtils.debug(TAG, "packageName %s", packageName);

                // A null or empty exclusion list skips this check, so every queried package moves
                // on to the meta-data test.
                if (abnormalPackages != null && abnormalPackages.size() > 0) {
                    if (abnormalPackages.contains(packageName)) {

                        LogUtils.error(TAG, "abnormal package %s", packageName);
                        // 如果在名单中，就直接跳过
                        continue;

                    }
                }

                // 过滤没有正确Meta-data的service
                String metaData = PackageMetaData.getMetaData(context.createPackageContext(packageName, 0), "cn.mellator.account.android.version");
                // createPackageContext throws for a package that cannot be found, and that lands
                // in the outer catch, which makes the whole lookup return null instead of skipping
                // just this package.
                if (TextUtils.isEmpty(metaData)) {
                    continue;
                }

                // 过滤不符合国家区域的 service
                String region = PackageMetaData.getMetaData(context.createPackageContext(packageName, 0), "cn.mellator.account.region");

                LogUtils.debug(TAG, "meta data region %s", region);

                // A service that declares no region is kept on any device. Only the exact value
                // "overseas" counts as overseas, so a service declaring "cn" is dropped on an
                // overseas device because false != true.
                if (!TextUtils.isEmpty(region)) {
                    boolean overseasApp = "overseas".equals(region);
                    if (overseasApp != isOverseas) {
                        continue;
                    }
                }

                // 添加到符合条件的集合
                filteredList.add(resolveInfo);
            }

            // 过滤包名在内部白名单的
            int count = filteredList.size();
            List<ResolveInfo> whiteList = new ArrayList<>();
            for (int x = 0; x < count; x++) {

                ResolveInfo resolveInfo = filteredList.get(x);

                // 查询包签名
                String signature = AppUtils.getAppSignature(context, resolveInfo.serviceInfo.packageName);

                // 是白名单里面的 均校验通过
                if (SHA1_WHITELIST.contains(signature)) {

                    LogUtils.debug(TAG, "sha1 white %s -- %s", resolveInfo.serviceInfo.packageName, signature);

                    // Any match here turns off the prefix fallback below, so a whitelisted service
                    // is never mixed with fallback-only services.
                    whiteList.add(resolveInfo);

                }

            }

            // 如果没有筛选出可用的service
            if (whiteList.size() <= 0) {

                // 重新按默认包名前缀筛选一下
                for (int x = 0; x < count; x++) {
                    // Reached only when no filtered service had a whitelisted signature. It walks
                    // the same filtered list again with the looser prefix-and-signature test.
                    ResolveInfo resolveInfo = filteredList.get(x);

                    // 若当前包名为我们默认指定的包名，且与本应用签名相同，就增加
                    if ((resolveInfo.serviceInfo.packageName.startsWith(NORMAL_PREFIX) || resolveInfo.serviceInfo.packageName.startsWith(NORMAL_PREFIX2) || resolveInfo.serviceInfo.packageName.startsWith(NORMAL_PREFIX3))
                            && packageManager.checkSignatures(context.getPackageName(), resolveInfo.serviceInfo.packageName) == PackageManager.SIGNATURE_MATCH) {
                        whiteList.add(resolveInfo);
                    }

                }

            }

            // From here on, whiteList is the only candidate set. Services that passed the earlier
            // filters but neither signature test are dropped.
            if (whiteList.size() > 0) {

                LogUtils.debug(TAG, "have white package");

            }

            // 未通过签名校验的service不启用
            filteredList = whiteList;

            // 输出
            if (filteredList.size() > 0) {

                // 打印找到的白名单
                if (LogUtils.enabled) {

                    for (ResolveInfo resolveInfo : filteredList) {
                        LogUtils.debug(TAG, "white package name %s", resolveInfo.serviceInfo.packageName);
                    }

                }

                // 使用版本比较器排序
                Collections.sort(filteredList, new ServiceVersionComparator(context));
                // Sorting comes before this loop, so list order is the comparator's order and
                // index 0 is what is returned.
                intentList = new ArrayList<>(filteredList.size());
                for (ResolveInfo resolveInfo : filteredList) {

                    // 创建对应Service组件的Intent（集合中的元素还是明确的组件）
                    ComponentName componentName = new ComponentName(resolveInfo.serviceInfo.packageName, resolveInfo.serviceInfo.name);
                    // The action is always the domestic string, even on overseas devices. The
                    // explicit component is what picks the service.
                    intentList.add(new Intent("cn.mellator.account.service").setComponent(componentName));

                }

            }

        } catch (Exception e) {
            LogUtils.errorWithThrowable(TAG, e, "getAllServiceIntent");
            Log.e(TAG, "find target service error!!");
            // Any failure, whether a package lookup, a signature query or the comparator, discards
            // every candidate found so far.
            intentList = null;
        }

        // 指定一个使用的下标
        int targetIndex = 0;

        LogUtils.debug(TAG, "target service index %s", targetIndex);

        // 边界校验
        if (intentList != null && intentList.size() > 0) {
            // Always takes the first element after sorting. targetIndex is logged but not used
            // here.
            return intentList.get(0);
        }

        // Also reached when the search threw, so callers cannot tell "no service" from "lookup
        // failed".
        return null;
    }
}
