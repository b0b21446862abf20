package app.stats;

import app.util.FileUtils;
import cn.mellator.travel.CarApplication;

/**
 * Fixed once at class load from CarApplication.testApiEnabled. Here base ends with "/", so paths are
 * appended without a leading slash.
 */
public class AdUrls {
    public static String appKey;
    public static String appSecret;
    public static String advertisementListUrl;//广告列表获取
    public static String uploadDateLogsUrl;//上报汇总
    static {
        String base;
        if (CarApplication.testApiEnabled) {
            base = "http://192.168.1.150:8088/";
            appKey = "temp";
            appSecret = "temp";
        } else {
            base = "https://ads.example/";
            appKey = "YOUR_AD_APP_KEY";
            appSecret = "YOUR_AD_APP_SECRET";
        }
        base = FileUtils.readUserProperty("AD_DOMAIN_NAME", base);
        advertisementListUrl = base + "ad/getAdvertisementList";
        uploadDateLogsUrl = base + "ad/uploadDateLogs";

    }
}
