/*
 * Turns raw ad server responses into AdContent. parseJson decodes the bytes into a JSONObject.
 * parseAdBody reads the settings in its "body" object, and when "stt" is true it passes
 * "resultList" to parseAdList. parseAdList drops adverts the device may not see or that fall
 * outside their time window. It splits the rest into marketing and default lists, each sorted by
 * weight. Parse failures are caught and become a fallback (null, an empty pair or empty content)
 * rather than an exception for the caller.
 */
package com.quamedex.bases.ad;

import android.text.TextUtils;
import android.util.Pair;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.log.LogUtils;
import com.android.volley.toolbox.HttpHeaderParser;
import ad.space.AdContent;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdParser {

    /**
     * 解析json数据
     */
    public static JSONObject parseJson(byte[] andata, Map<String, String> headers) {
        try {
            // The charset comes from the Content-Type header, with UTF-8 used when none is given.
            // Any decode or JSON error returns null, which callers treat as no data.
            String jsonString = new String(andata, HttpHeaderParser.parseCharset(headers, "UTF-8"));
            return new JSONObject(jsonString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Both lists are immutable, so adding to either one throws UnsupportedOperationException.
     */
    public static Pair<List<Advert>, List<Advert>> emptyPair() {
        List<Advert> a = Collections.emptyList();
        List<Advert> b = Collections.emptyList();
        return new Pair<>(a, b);
    }

    /**
     * Raw Pair: first holds the marketing adverts, second holds the default adverts.
     */
    public static Pair parseAdList(AdMgr manager, JSONArray aResList) {
        if (aResList == null)
            return emptyPair();
        try {
            List<Advert> market_ad_list = new ArrayList<>();
            List<Advert> default_ad_list = new ArrayList<>();
            int length = aResList.length();
            for (int i = 0; i < length; i++) {
                JSONObject a_ad = aResList.optJSONObject(i);
                Advert advert = Advert.parse(a_ad);
                // An advert missing a required key is skipped on its own without failing the rest
                // of the list.
                if (advert == null) continue;
                // Adverts flagged as activation-only are hidden from devices that are not
                // activated.
                if (advert.activated && !manager.config.device.isActivated()) {
                    //设备未激活 未激活不可查看激活的广告
                    LogUtils.errorAuto("当前设备未激活  暂不展示广告:%s", advert);
                    continue;
                }
                Date now = new Date();
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
                // An empty start means already started and an empty end means never expiring.
                // Otherwise the current time must be strictly after the start and strictly before
                // the end. A malformed time throws ParseException, which reaches the outer catch
                // and discards the whole list, not just this advert.
                boolean isStart = TextUtils.isEmpty(advert.startTime) || now.after(format.parse(advert.startTime));
                boolean isExpire = TextUtils.isEmpty(advert.endTime) || now.before(format.parse(advert.endTime));
                if (!isExpire || !isStart) {
                    LogUtils.errorAuto("当前广告过期失效:%s, startOk=%s, endOk=%s", advert, isStart, isExpire);
                    continue;
                }
                if (TextUtils.equals(advert.type, "marketing")) {//营销广告
                    market_ad_list.add(advert);
                } else if (TextUtils.equals(advert.type, "default")) {
                    default_ad_list.add(advert);
                } else {
                    LogUtils.debugAuto("未知类型广告 ：%s", advert);
                }
            }
            // Advert.compareTo sorts by descending numeric weight, so weights "5" and "10" end up
            // ordered 10, 5.
            if (market_ad_list.size() > 1) Collections.sort(market_ad_list);
            if (default_ad_list.size() > 1) Collections.sort(default_ad_list);
            return new Pair<>(market_ad_list, default_ad_list);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return emptyPair();
    }

    public static AdContent parseAdBody(AdMgr manager, String asId, String adType, JSONObject adJson) {
        AdContent content;
        try {
            // "body", "type", "duration" and "stt" are required: a missing one (or null adJson)
            // throws, and the fallback branch returns empty content.
            JSONObject j_body = adJson.optJSONObject("body");
            String dimension = j_body.getString("type");
            String dura = j_body.getString("duration");
            String timeplug = j_body.optString("timeplug");
            String closeTime = j_body.optString("closeTime");
            boolean adStt = j_body.getBoolean("stt");//是否有广告
            boolean adClose = j_body.optBoolean("closed");  // default false
            boolean blankClosed = j_body.optBoolean("blankClosed");  // default false
            String videoDimension = j_body.optString("dimension");
            String videoPosition = j_body.optString("position");
            int showNum = j_body.optInt("number", 0);
            String displayTime = j_body.optString("time");
            long limitTime = 0;
            // "time" is parsed to epoch milliseconds. An unparseable value leaves limitTime at 0
            // without rejecting the body.
            if (!TextUtils.isEmpty(displayTime)) {
                try {
                    SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
                    Date times = format.parse(displayTime);
                    limitTime = times.getTime();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // When stt is false, "resultList" is ignored even if present.
            Pair adlist = adStt ? parseAdList(manager, j_body.optJSONArray("resultList")) : emptyPair();
            content = new AdContent(
                    asId,
                    adStt,
                    adClose,
                    blankClosed,
                    videoDimension,
                    videoPosition,
                    dimension,
                    dura,
                    timeplug,
                    closeTime,
                    showNum,
                    limitTime,
                    (List<Advert>) adlist.first,
                    (List<Advert>) adlist.second);
        } catch (Exception e) {
            e.printStackTrace();
            // Fallback content has no adverts, every flag false, strings null and both counts 0.
            Pair adlist = emptyPair();
            content = new AdContent(
                    asId,
                    false,
                    false,
                    false,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    0,
                    0,
                    (List<Advert>) adlist.first,
                    (List<Advert>) adlist.second
            );
        }
        // sourceType is set on both paths, so content from the cache or from a failed parse still
        // records the caller's type.
        content.sourceType = adType;
        return content;
    }

}
