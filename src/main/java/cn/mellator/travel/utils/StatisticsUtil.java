/*
 * Sends device information, feature-switch usage and app-activity records to the server. Usage and
 * activity records are built as parameter maps, wrapped in a JSON array, compressed and sent as a
 * "list" parameter. When there is no network, each record is appended to a local file as one
 * map-string line instead. The reportLocal methods later read a file back, parse each line with
 * mapStringToMap and upload the whole batch. The static synchronized report methods and
 * deleteIfUnchanged share the class lock, so appending, reading and deleting a file never
 * interleave.
 */
package cn.mellator.travel.utils;

import com.tencent.mars.xlog.DFLog;

import android.location.Location;
import android.text.TextUtils;

import cn.mellator.travel.CarApplication;
import cn.mellator.travel.Constant;
import cn.mellator.travel.bean.ReportDeviceBean;
import cn.mellator.travel.bean.SimInfo;
import cn.mellator.travel.net.HttpManager;
import cn.mellator.travel.net.ParamBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接口上报工具类
 * 统计开关状态、活跃度、设备信息
 */
public class StatisticsUtil {

    private static final String TAG = "StatisticalUtil";

    //浮窗击详情上报开关状态
    public static final int FLOATING_WINDOW_OPEN = 1;
    public static final int FLOATING_WINDOW_CLOSE = 0;
    public static final String FLOATING_WINDOW = "1";

    //用于区分开关统计的来源
    private static final String CAR_TRAVEL_TAG = "2";


    /**
     * 设备信息上报
     * @param deviceNo D码
     * @param isHaveVideo 设备是否有摄像头 true有摄像头，false无摄像头
     */
    public static synchronized void reportInfo(String deviceNo, boolean isHaveVideo, boolean isHaveTire) {
        // Stays null when neither peripheral is present, and peripheralList is then sent as an
        // empty string.
        List<ReportDeviceBean> list = null;
        ParamBuilder builder = ParamBuilder.create();

        //获取MCU版本信息的监听回调
        McuVersionUtil.McuVersionCallback backMcuVersion = new McuVersionUtil.McuVersionCallback() {
            @Override
            public void onBackMcuVersion(String mcuVersion) {
                builder.add("mcuType", mcuVersion);
            }
        };

        // The callback writes mcuType into the same builder that later supplies the request
        // parameters.
        McuVersionUtil.getMcuVersion(backMcuVersion);

        if (isHaveVideo) {
            list = new ArrayList<>();
            //如果有行车记录仪，给该参数添加数据
            ReportDeviceBean bean = new ReportDeviceBean("recorder", "1");
            list.add(bean);
        }

        // With both flags true, the list holds the recorder entry first and then the tire-pressure
        // entry.
        if (isHaveTire){
            if (list == null) {
                list = new ArrayList<>();
            }
            //如果有胎压设备，给该参数添加数据
            ReportDeviceBean bean = new ReportDeviceBean("tirepressure", "0");
            list.add(bean);
        }

        String cardList = "";
        // A null or empty SIM list leaves cardList as ""; otherwise it is a JSON array text with
        // iccid, card_slot and is_use for each SIM.
        if (SimCardUtil.querySimInfo() != null && SimCardUtil.querySimInfo().size() != 0) {
            cardList = simList2JsonArray(SimCardUtil.querySimInfo());
        }

        String deviceList = "";
        if (list != null && list.size() != 0) {
            deviceList = deviceList2JsonArray(list);
        }

        // Every parameter is a string; cardList and peripheralList carry JSON array text rather
        // than nested objects.
        builder.add("androidVersion", DeviceInfoUtil.getAndroidSystemVersion());
        builder.add("brandId", DeviceInfoUtil.getOemId());
        builder.add("cardList", cardList);
        builder.add("deviceId", DeviceInfoUtil.getCid(CarApplication.getAppContext()));
        builder.add("deviceNo", deviceNo);
        builder.add("peripheralList", deviceList);
        builder.add("plat", DeviceInfoUtil.getPlatform());
        builder.add("platDetail", DeviceInfoUtil.getDevice());
        builder.add("sysVersion", DeviceInfoUtil.getRomVersion());

        // Only success is logged; a failed device report is not stored for a later retry, unlike
        // usage and activity records.
        HttpManager.getInstance(CarApplication.getAppContext()).doJson(Constant.Api.REPORT_INFO, builder.build(), new HttpManager.HttpCallback() {
            @Override
            public void onSuccess(JSONObject obj) {
                DFLog.json(obj.toString());
            }

            @Override
            public void onFail(Exception e) {
            }
        });
    }

    /**
     * 本地存储开关消息批量上报
     */
    public static synchronized void reportLocalAppUse(){
        String batch=null;
        JSONArray jsonArray = new JSONArray();
        // The file holds one map-string line per record, appended by reportAppUse while offline;
        // TextUtils.isEmpty also covers null, so nothing stored means no request.
        String content = Util.readOutPutFile("app_use_statistics.df");
        if (TextUtils.isEmpty(content)) {
            return;
        }
        String[] split = content.split("\n");
        for (int i = 0; i < split.length; i++) {
            // A line that fails to parse yields null and is skipped, so one malformed line does
            // not stop the whole batch.
            Map<String, String> map = mapStringToMap(split[i]);
            if (map == null) {
                continue;
            }
            JSONObject jsonObject = new JSONObject(map);
            jsonArray.put(jsonObject);
        }
        DFLog.d("将要上报本地存储的Switch状态 %s", jsonArray.toString());

        try {
            // If compression throws, batch stays null and the request is still sent, just without
            // a "list" parameter.
            batch = Util.compress(jsonArray.toString());
        } catch (IOException e) {
            e.printStackTrace();
        }

        Map<String, String> params = new TreeMap<>();
        if (batch != null) {
            params.put("list", batch);
        }
        // The raw file content travels with the request so the success callback can check whether
        // the file changed since it was read.
        requestAppUse(params, content);
    }

    /**
     * 上报用户使用情况
     * @param device      功能类型
     * @param status      开关状态
     */
    public static synchronized void reportAppUse(String device, int status) {
        String batch=null;
        String time;
        ParamBuilder builder = ParamBuilder.create();

        // The record is stamped with the last known location fix time, or with the current time
        // when no fix exists.
        Location lastLocation = LocationDataManager.getLastLocation(CarApplication.getAppContext());

        builder.add("types", device);
        builder.add("status", String.valueOf(status));
        builder.add("from", CAR_TRAVEL_TAG);
        builder.add("identifier", DeviceInfoUtil.getCid(CarApplication.getAppContext()));
        if (lastLocation == null){
            time = TimeUtil.getFormatDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
        }else {
            time = TimeUtil.getFormatDate(lastLocation.getTime(), "yyyy-MM-dd HH:mm:ss");
        }

        builder.add("time", time);
        // When offline, the built map's toString is appended as one line, which reportLocalAppUse
        // later parses back with mapStringToMap.
        if (!Util.isNetworkConnected(CarApplication.getAppContext())) {
            //没网则上报数据存储下来，上报成功后删除
            Util.writeDataToFile("app_use_statistics.df", builder.build().toString() + "\n", true);
            return;
        }else {
            JSONArray jsonArray = new JSONArray();
            // A single record is still wrapped in an array, so the server gets the same list shape
            // as a stored batch.
            jsonArray.put(new JSONObject(builder.build()));
            DFLog.d("将要上报的Switch状态 %s", jsonArray.toString());

            try {
                batch = Util.compress(jsonArray.toString());
            } catch (IOException e) {
                e.printStackTrace();
            }

            Map<String, String> params = new TreeMap<>();
            if (batch != null) {
                params.put("list", batch);
            }
            // No stored content is passed, so a successful live upload never deletes the file.
            requestAppUse(params);
        }


    }

    private static void requestAppUse(Map<String, String> params){
        requestAppUse(params, null);
    }

    /**
     * Holds the same class lock as the static synchronized methods, so no offline append can fall
     * between the read and the delete. For example, if reportAppUse appended a record after the
     * batch was read, the contents differ and the file is kept; every line, including those
     * already sent, is uploaded again next time.
     */
    private static void deleteIfUnchanged(String fileName, String sent) {
        synchronized (StatisticsUtil.class) {
            if (sent != null && sent.equals(Util.readOutPutFile(fileName))) {
                Util.deleteOutputObj(fileName);
            }
        }
    }

    private static void requestAppUse(Map<String, String> params, final String sent){
        HttpManager.getInstance(CarApplication.getAppContext()).doJson(Constant.Api.UPLOAD_APP_USE, params, new HttpManager.HttpCallback() {
            @Override
            public void onSuccess(JSONObject obj) {
                DFLog.json(obj.toString());
                // optString returns "" when "code" is missing and converts a numeric code to text,
                // so either the string "0" or the number 0 counts as success.
                if ("0".equals(obj.optString("code"))) {
                    DFLog.e(TAG, "Switch状态上报成功");
                    // Deletion runs only for a stored batch, and only if the file still holds
                    // exactly the records that were sent.
                    deleteIfUnchanged("app_use_statistics.df", sent);
                }
            }

            @Override
            public void onFail(Exception e) {
            }
        });
    }

    /**
     * 上报用户活跃度
     * @param firstStart 是否为首次启动
     */
    public static synchronized void reportAppActive(int firstStart) {
        String batch=null;
        ParamBuilder builder = ParamBuilder.create();

        Location lastLocation = LocationDataManager.getLastLocation(CarApplication.getAppContext());
        // The first-start flag is sent as its decimal text, e.g. 1 becomes "1".
        builder.add("firstStart", String.valueOf(firstStart));
        builder.add("plat", DeviceInfoUtil.getPlatform());
        builder.add("from",CAR_TRAVEL_TAG);
        builder.add("identifier", DeviceInfoUtil.getCid(CarApplication.getAppContext()));
        String time;
        if (lastLocation == null){
            time = TimeUtil.getFormatDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
        }else {
            time = TimeUtil.getFormatDate(lastLocation.getTime(), "yyyy-MM-dd HH:mm:ss");
        }

        builder.add("time", time);
        // Activity records go to their own file, separate from the switch-usage file.
        if (!Util.isNetworkConnected(CarApplication.getAppContext())) {
            //没网则上报数据存储下来，上报成功后删除
            Util.writeDataToFile("app_active_statistics.df", builder.build().toString() + "\n", true);
            return;
        }else {
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(new JSONObject(builder.build()));
            DFLog.d("将要上报的活跃状态 %s", jsonArray.toString());

            try {
                batch = Util.compress(jsonArray.toString());
            } catch (IOException e) {
                e.printStackTrace();
            }
            Map<String, String> params = new TreeMap<>();
            if (batch != null) {
                params.put("list", batch);
            }
            requestAppActive(params);
        }
    }

    /**
     * 本地存储活跃度情况批量上报
     */
    public static synchronized void reportLocalAppActive(){
        String batch=null;
        JSONArray jsonArray = new JSONArray();
        // Same batch flow as reportLocalAppUse, but for activity records stored by
        // reportAppActive.
        String content = Util.readOutPutFile("app_active_statistics.df");
        if (TextUtils.isEmpty(content)) {
            return;
        }
        String[] split = content.split("\n");
        for (int i = 0; i < split.length; i++) {
            Map<String, String> map = mapStringToMap(split[i]);
            if (map == null) {
                continue;
            }
            JSONObject jsonObject = new JSONObject(map);
            jsonArray.put(jsonObject);
        }
        DFLog.d("将要上报本地存储的活跃状态 %s", jsonArray.toString());

        try {
            batch = Util.compress(jsonArray.toString());
        } catch (IOException e) {
            e.printStackTrace();
        }

        Map<String, String> params = new TreeMap<>();
        if (batch != null) {
            params.put("list", batch);
        }
        // Passing the read content allows deletion on success only if the file is still identical.
        requestAppActive(params, content);
    }

    /**
     * Used by live uploads; a null sent value makes deleteIfUnchanged do nothing.
     */
    private static void requestAppActive(Map<String, String> params){
        requestAppActive(params, null);
    }

    private static void requestAppActive(Map<String, String> params, final String sent){
        HttpManager.getInstance(CarApplication.getAppContext()).doJson(Constant.Api.UPLOAD_APP_ACTIVE, params, new HttpManager.HttpCallback() {
            @Override
            public void onSuccess(JSONObject obj) {
                DFLog.json(obj.toString());
                if ("0".equals(obj.optString("code"))) {
                    DFLog.e(TAG, "活跃状态上报成功");
                    // As with the switch file, only a successful stored batch clears the stored
                    // active records, and only if nothing was appended meanwhile.
                    deleteIfUnchanged("app_active_statistics.df", sent);
                }
            }

            @Override
            public void onFail(Exception e) {
            }
        });
    }

    /**
     * 设备信息列表转JSON字符串
     */
    private static String deviceList2JsonArray(List<ReportDeviceBean> list) {
        try {
            JSONArray jsonArray = new JSONArray();

            // Each bean becomes an object with "type" and "kind_code"; a JSONException discards
            // the whole list and yields "".
            for (int i = 0, len = list.size(); i < len; i++) {
                JSONObject jo = new JSONObject();
                jo.put("type",list.get(i).getType());
                jo.put("kind_code",list.get(i).getKind_code());
                jsonArray.put(jo);
            }
            return jsonArray.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * sim卡信息列表转JSON字符串
     */
    private static String simList2JsonArray(List<SimInfo> list) {
        try {
            JSONArray jsonArray = new JSONArray();

            // Each SIM becomes an object with "iccid", "card_slot" and "is_use"; on a
            // JSONException the method returns "".
            for (int i = 0, len = list.size(); i < len; i++) {
                JSONObject jo = new JSONObject();
                jo.put("iccid",list.get(i).getIccId());
                jo.put("card_slot",list.get(i).getCardSlot());
                jo.put("is_use",list.get(i).getIsUse());
                jsonArray.put(jo);
            }
            return jsonArray.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static Map<String, String> mapStringToMap(String str){
        try {
            // Drops the first and last characters, i.e. the map braces: "{status=1, types=1}"
            // becomes "status=1, types=1". An empty line makes substring throw, which returns
            // null.
            str=str.substring(1,str.length()-1);
            String[] strs=str.split(",");
            Map<String, String> map = new HashMap<>();
            for(String string:strs){
                // A piece with no "=" throws an index exception, which is caught below, so the
                // whole line yields null and is skipped by the caller.
                String key=string.split("=")[0];
                String value=string.split("=")[1];
                // Spaces are stripped from keys because entries are separated by ", ", so " types"
                // becomes "types"; values are kept as they are.
                map.put(key.replaceAll(" ", ""),value);
            }
            return map;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
