/*
 * Converts raw ad-server responses into AdvertisingSpace objects. genResponseJSONObject decodes
 * the response bytes into JSON. parseResponseJSONObject then reads the "body" fields and, only
 * when serving, hands "resultList" to parseAdvertsJSONArray, which splits adverts into marketing
 * and default lists. Parsing failures are caught at each level and replaced with empty lists or a
 * non-serving space instead of being thrown. All timestamps share the yyyyMMddHHmmss pattern in
 * the default locale.
 */
package com.quamedex.bases.ad;

import android.text.TextUtils;
import android.util.Pair;

import com.android.volley.toolbox.HttpHeaderParser;
import com.tencent.mars.xlog.DFLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataHandleUtil {

    /**
     * Never throws: a null data or body, or a missing type, duration or stt, lands in the catch
     * and yields a non-serving space with null strings, zero counts and empty lists; sourceType is
     * set on either path.
     */
    public static AdvertisingSpace parseResponseJSONObject(String arrayCode, String sourceType, JSONObject data) {
        AdvertisingSpace space;
        try {
            JSONObject body = data.optJSONObject("body");
            String type = body.getString("type");
            String timeOfReplay = body.getString("duration");
            String timePlug = body.optString("timeplug");
            String timeOfClosed = body.optString("closeTime");
            boolean isServing = body.getBoolean("stt");
            boolean isClosed = body.optBoolean("closed");
            boolean isBlankClosed = body.optBoolean("blankClosed");
            String dimension = body.optString("dimension");
            String position = body.optString("position");
            int number = body.optInt("number",0);
            String timestamp = body.optString("time");
            // Stays 0 when "time" is absent or unparsable; otherwise a 14-digit yyyyMMddHHmmss
            // string becomes epoch milliseconds in the device's default time zone.
            long longTimestamp = 0;
            if (!TextUtils.isEmpty(timestamp)){
                try {
                    SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
                    longTimestamp = df.parse(timestamp).getTime();
                } catch (Exception e1){
                    e1.printStackTrace();
                }
            }
            Pair<List<Advert>,List<Advert>> adverts;
            // Adverts are read only when stt is true, so a non-serving space always carries two
            // empty lists.
            if (isServing){
                adverts = parseAdvertsJSONArray(type, body.optJSONArray("resultList"));
            } else {
                adverts = getEmptyAdverts();
            }

            space = new AdvertisingSpace(arrayCode, isServing, isClosed, isBlankClosed, dimension, position, type, timeOfReplay, timePlug, timeOfClosed, number, longTimestamp,
                    adverts.first, adverts.second);

        } catch (Exception e) {
            e.printStackTrace();
            Pair<List<Advert>,List<Advert>> adverts = getEmptyAdverts();
            space = new AdvertisingSpace(arrayCode, false, false,false, null, null, null,
                    null, null, null, 0, 0,adverts.first, adverts.second);
        }
        space.setSourceType(sourceType);
        return space;
    }

    /**
     * 空广告
     */
    private static Pair<List<Advert>, List<Advert>> getEmptyAdverts() {

        // These lists are immutable, so callers must not add to the returned pair.
        List<Advert> emptyMarketingAdverts = Collections.emptyList();
        List<Advert> emptyDefaultAdverts = Collections.emptyList();
        return new Pair<>(emptyMarketingAdverts, emptyDefaultAdverts);
    }

    /**
     * 处理广告列表
     */
    public static Pair<List<Advert>, List<Advert>> parseAdvertsJSONArray(String type, JSONArray advertsJSONArray) {

        // A missing array gives the same empty pair as a parse failure.
        if (advertsJSONArray == null) {
            return getEmptyAdverts();
        }
        try {
            List<Advert> marketingAdverts = new ArrayList<>();
            List<Advert> defaultAdverts = new ArrayList<>();

            Advert advert;
            int arrayLength = advertsJSONArray.length();

            // Null entries and objects that Advert.parse rejects are skipped without
            // failing the whole list.
            for (int i = 0; i < arrayLength; i++) {
                advert = Advert.parse(advertsJSONArray.optJSONObject(i));
                if (advert != null) {
                    //营销分类 需要时间校验
                    if (TextUtils.equals(advert.type, "marketing")) {
                        // A marketing advert is kept only when now lies strictly between its start
                        // and end; an unparsable date throws, and the catch then discards both
                        // lists, not just that advert.
                        Date currentTime = new Date();
                        SimpleDateFormat sdf = getDateFormat();
                        Date startTime = sdf.parse(advert.startTime);
                        Date endTime = sdf.parse(advert.endTime);
                        if (currentTime.after(startTime) && currentTime.before(endTime)) {
                            marketingAdverts.add(advert);
                        } else {
                            DFLog.e("当前营销广告过期失效:%s", advert);
                        }
                    } else if (TextUtils.equals(advert.type, "default")) {
                        defaultAdverts.add(advert);
                    } else {
                        DFLog.d("未知类型广告 ：%s", advert);
                    }
                }
            }
            // Both lists are ordered by Advert's natural ordering; lists of zero or one item need
            // no sort.
            if (marketingAdverts.size() > 1) {
                Collections.sort(marketingAdverts);
            }
            if (defaultAdverts.size() > 1) {
                Collections.sort(defaultAdverts);
            }

            return new Pair<>(marketingAdverts, defaultAdverts);

        } catch (Exception e) {
            e.printStackTrace();
            return getEmptyAdverts();
        }
    }

    /**
     * Decodes with the charset from the headers' Content-Type, defaulting to UTF-8, and returns
     * null on any failure; a null passed on to parseResponseJSONObject produces its fallback
     * space.
     */
    public static JSONObject genResponseJSONObject(byte[] data, Map<String, String> headers) {
        JSONObject jsonObject = null;
        try {
            String jsonString =
                    new String(data, HttpHeaderParser.parseCharset(headers, "UTF-8"));
            jsonObject = new JSONObject(jsonString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Formats the current local time with the same pattern used to parse advert and response
     * times.
     */
    public static String getTimestamp() {
        SimpleDateFormat sdf = getDateFormat();
        return sdf.format(new Date());
    }

    /**
     * A new formatter per call means no mutable SimpleDateFormat is shared between threads.
     */
    public static SimpleDateFormat getDateFormat() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
    }

}
