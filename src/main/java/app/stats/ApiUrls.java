package app.stats;

import cn.mellator.travel.CarApplication;

import strings.StringFormatter;

/**
 * Built once at class load; CarApplication.testApiEnabled is read only then, so changing it later leaves
 * these URLs as they are.
 */
public class ApiUrls {

    /**
     * Final, so each branch of the static block must assign it exactly once.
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

    static {
        // base has no trailing slash here, so every path below must start with "/".
        String base;
        if (CarApplication.testApiEnabled) {
            base = "http://test.api.example/service/api";
            appKey = "temp";
        } else {
            base = "https://api.example/service/api";
            appKey = "YOUR_API_APP_KEY";
        }
        reportInfoUrl = StringFormatter.concat(base, "/cardevice/reportinfo");
        appActiveStatisticsUrl = StringFormatter.concat(base, "/appStatistics/appActiveStatistics");
        uploadListUrl = StringFormatter.concat(base, "/recorder/file/uploadlist");
        uploadVideoUrl = StringFormatter.concat(base, "/video/upload");
        streamStatusUrl = StringFormatter.concat(base, "/stream/status");
        // URLs ending in "?" are prefixes for a query string the caller appends. monthlyRankUrl
        // already carries rankingType=year, so further parameters there need "&".
        appImgUrl = StringFormatter.concat(base, "/mine/device/appImg?");
        upgradeInfoUrl = StringFormatter.concat(base, "/upgradeauto/upinfo");
        upgradeResultUrl = StringFormatter.concat(base, "/upgradeauto/upresult");
        homeHeadUrl = StringFormatter.concat(base, "/config/home/head/v2?");
        monthlyRankUrl = StringFormatter.concat(base, "/ranking/inside/monthlyRank?rankingType=year");
        homeAutoUrl = StringFormatter.concat(base, "/config/home/auto?");
        weatherInfoUrl = StringFormatter.concat(base, "/weather/info/get?");
        membersUrl = StringFormatter.concat(base, "/config/member/members?");
        activitiesUrl = StringFormatter.concat(base, "/config/activity/activities?");
    }
}
