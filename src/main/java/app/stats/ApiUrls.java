/*
 * Builds every service URL once from a single base: the test or production base picked by
 * CarApplication.testApiEnabled, which FileUtils.readUserProperty may replace under the key
 * "API_DOMAIN_NAME". Each URL is that base plus a fixed path.
 */
package app.stats;

import app.util.FileUtils;
import cn.mellator.travel.CarApplication;

/**
 * Built once at class load; CarApplication.testApiEnabled is read only then, so changing it later leaves
 * these URLs as they are.
 */
public class ApiUrls {

    /**
     * Final, so each branch of the static block must assign it exactly once; the URL fields below
     * are not final and can be reassigned later.
     */
    public static final String appKey;

    public static String reportInfoUrl;//上报车机接口
    public static String appActiveStatisticsUrl;
    public static String uploadListUrl;//上报视频本地地址
    public static String uploadVideoUrl;//上传视频
    public static String streamStatusUrl;
    public static String appImgUrl;
    public static String upgradeInfoUrl;//升级检测
    public static String upgradeResultUrl;//上报升级结果
    public static String homeHeadUrl;
    public static String monthlyRankUrl;//排行榜
    public static String homeAutoUrl;
    public static String weatherInfoUrl;//获取天气
    public static String membersUrl;//获取会员列表
    public static String activitiesUrl;//获取活动信息
    public static String selfStartingUrl;//获取自启动配置

    static {
        String base;
        if (CarApplication.testApiEnabled) {
            base = "http://test.api.example/service/api";
            appKey = "temp";
        } else {
            base = "https://api.example/service/api";
            appKey = "YOUR_API_APP_KEY";
        }
        // The chosen base is passed as the second argument, and the value returned replaces base
        // for every URL below.
        base = FileUtils.readUserProperty("API_DOMAIN_NAME", base);
        // The base has no trailing slash, so each path begins with "/".
        reportInfoUrl = base + "/cardevice/reportinfo";
        appActiveStatisticsUrl = base + "/appStatistics/appActiveStatistics";
        uploadListUrl = base + "/recorder/file/uploadlist";
        uploadVideoUrl = base + "/video/upload";
        streamStatusUrl = base + "/stream/status";
        // URLs ending in "?" take a query string appended directly, while monthlyRankUrl already
        // fixes rankingType=year.
        appImgUrl = base + "/mine/device/appImg?";
        upgradeInfoUrl = base + "/upgradeauto/upinfo";
        upgradeResultUrl = base + "/upgradeauto/upresult";
        homeHeadUrl = base + "/config/home/head/v2?";
        monthlyRankUrl = base + "/ranking/inside/monthlyRank?rankingType=year";
        homeAutoUrl = base + "/config/home/auto?";
        weatherInfoUrl = base + "/weather/info/get?";
        membersUrl = base + "/config/member/members?";
        activitiesUrl = base + "/config/activity/activities?";
        selfStartingUrl = base + "/config/selfStarting?";
    }
}
