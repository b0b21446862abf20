/*
 * Sends two statistics reports by HTTP POST through the shared HttpRequestManager. reportDevice
 * gathers peripherals, SIM cards from SimCardUtil and device identity into a map, then sends it
 * only when an account token exists, using that token as the Authorization header. reportActive
 * posts caller-supplied parameters; when the server answers code "0", it removes the pending
 * activation file if its content still equals what was sent. parseParamMap turns a
 * Map.toString-style string back into a map.
 */
package app.travel.util;

import android.os.Build;
import android.text.TextUtils;

import account.client.AccountManagerHolder;
import app.http.Callback;
import app.http.HttpRequestManager;
import app.http.JsonBody;
import app.http.Request;
import app.http.RequestOption;
import app.network.RequestBuilder;
import app.stats.ApiUrls;

import cn.mellator.travel.CarApplication;

import cn.mellator.travel.bean.ReportDeviceBean;
import cn.mellator.travel.bean.SimInfo;
import cn.mellator.travel.utils.DeviceInfoUtil;
import cn.mellator.user.bean.Token;

import com.tencent.mars.xlog.DFLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StatisticsReporter {

    /**
     * 转Map
     */
    public static Map<String, String> parseParamMap(String str) {
        // Expects the {k=v, k=v} shape: the first and last characters are cut off, items are split
        // on commas, and each item is split on '='. Example: "{a=1, b=2}" gives a→1 and b→2,
        // because spaces are removed from keys only. An item without '=', the empty "{}", or a
        // null str throws inside the try and makes the result null. A value like b=c in "a=b=c"
        // keeps only b.
        try {
            HashMap<String, String> map = new HashMap<>();
            String info = str.substring(1, str.length() - 1);
            String[] strList = info.split(","); // 根据“ , ”分割成字符数组
            for (String item : strList) {
                String key = item.split("=")[0];
                String value = item.split("=")[1];
                map.put(key.replaceAll(" ", ""), value);
            }
            return map;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 上报设备状态
     */
    public static void reportDevice(boolean recorderInstalled, boolean tirePressureInstalled, String mcuType, String recorderKindCode, String recorderVersion, long panoramicVersion) {
        List<ReportDeviceBean> reportDeviceList = null;
        String deviceId;
        String sysVersion;
        String brandId;
        String androidVersion;
        // The peripheral list is created only when at least one device is present. With neither
        // installed it stays null, and peripheralList is sent as an empty string.
        if (recorderInstalled) {
            reportDeviceList = new ArrayList<>();
            reportDeviceList.add(new ReportDeviceBean("recorder", recorderKindCode));
        }
        if (tirePressureInstalled) {
            if (reportDeviceList == null) {
                reportDeviceList = new ArrayList<>();
            }
            // Tire pressure always reports kind code "0".
            reportDeviceList.add(new ReportDeviceBean("tirepressure", "0"));
        }

        // 组装sim信息
        List<SimInfo> simInfoList = SimCardUtil.getSimCardList();
        // Sent as "" when there are no SIM entries; otherwise it is a JSON array text such as
        // [{"iccid":...,"card_slot":0,"is_use":true}].
        String cardList = "";
        // getSimCardList is queried again for the size check and once more for the list that is
        // serialized, so the output reflects the last query.
        if (simInfoList != null && SimCardUtil.getSimCardList().size() != 0) {
            simInfoList = SimCardUtil.getSimCardList();
            try {
                JSONArray jsonArray = new JSONArray();
                int length = simInfoList.size();
                for (int i = 0; i < length; i++) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("iccid", simInfoList.get(i).getIccId());
                    jsonObject.put("card_slot", simInfoList.get(i).getCardSlot());
                    jsonObject.put("is_use", simInfoList.get(i).getIsUse());
                    jsonArray.put(jsonObject);
                }
                cardList = jsonArray.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        String peripheralList = "";
        // With a recorder of kind code K1 and tire pressure both present, this yields
        // [{"type":"recorder","kind_code":"K1"},{"type":"tirepressure","kind_code":"0"}].
        if (reportDeviceList != null && reportDeviceList.size() != 0) {
            try {
                JSONArray jsonArray = new JSONArray();
                int length = reportDeviceList.size();
                for (int i = 0; i < length; i++) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("type", reportDeviceList.get(i).getType());
                    jsonObject.put("kind_code", reportDeviceList.get(i).getKind_code());
                    jsonArray.put(jsonObject);
                }
                peripheralList = jsonArray.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        androidVersion = Build.VERSION.RELEASE;
        brandId = DeviceInfoUtil.getOemId();
        deviceId = DeviceInfoUtil.getCid(CarApplication.getAppContext());

        Map<String, Object> map = new HashMap<>();
        map.put("androidVersion", androidVersion);
        map.put("brandId", brandId);
        map.put("cardList", cardList);
        map.put("deviceId", deviceId);
        map.put("mcuType", mcuType);
        map.put("peripheralList", peripheralList);
        map.put("plat", Build.MODEL);
        // An empty Build.DEVICE is sent as "0".
        map.put("platDetail", TextUtils.isEmpty(Build.DEVICE) ? "0" : Build.DEVICE);
        sysVersion = DeviceInfoUtil.getRomVersion();
        map.put("sysVersion", sysVersion);
        // recorderVersionCode is left out for null or empty versions, and panoramicVersionCode is
        // added only for values below 260, so the server may see either key missing.
        if (recorderVersion != null && !recorderVersion.isEmpty()) {
            map.put("recorderVersionCode", recorderVersion);
        }
        if (panoramicVersion < 260L) {
            map.put("panoramicVersionCode", String.valueOf(panoramicVersion));
        }

        Token token = AccountManagerHolder.getInstance().getToken();
        // Without a non-empty token nothing is sent, and everything gathered above is discarded.
        if (!(token != null && !TextUtils.isEmpty(token.token))) {
            return;
        }

        RequestOption requestOption = RequestOption.createDefault();
        // The raw token string is the Authorization header value.
        requestOption.addHeader("Authorization", token.token);

        RequestBuilder builder = new Request.RequestFactory();
        ((Request) builder.request).method = "POST";
        builder.setUploadUrl(ApiUrls.reportInfoUrl);
        ((Request) builder.request).body = new JsonBody(map);
        builder.setUploadFlag(true);
        ((Request) builder.request).option = requestOption;
        ((Request) builder.request).callback = new Callback() {
            @Override
            public void onFailure(Exception error) {
                error.printStackTrace();
            }

            @Override
            public void onSuccess(Object result) {
                DFLog.d("StatisticalUtil", "report device %s", (String) result);
            }
        };
        Request request = builder.getUploadRequest();
        Objects.requireNonNull(request);
        // Execution is handed to the shared manager. The callback only logs the outcome, so a
        // failed report is not retried here.
        HttpRequestManager.SingletonHolder.instance.execute(request);
    }

    /**
     * 上报激活状态
     */
    public static void reportActive(Map<String, String> params, final String sent) {
        // No Authorization header is added to this request.
        RequestBuilder builder = new Request.RequestFactory();
        ((Request) builder.request).method = "POST";
        builder.setUploadUrl(ApiUrls.appActiveStatisticsUrl);
        // Map转json
        JSONObject obj = new JSONObject(params);
        ((Request) builder.request).body = new JsonBody(obj);
        builder.setUploadFlag(false);
        Callback callback = new Callback() {
            @Override
            public void onFailure(Exception error) {
                error.printStackTrace();
            }

            @Override
            public void onSuccess(Object result) {
                String response = (String) result;
                DFLog.json(response);
                // code stays null when the body is not JSON. That counts as a failure and keeps
                // the file.
                String code = null;

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    code = jsonObject.optString("code");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if ("0".equals(code)) {
                    DFLog.e("StatisticalUtil", "活跃状态上报成功");
                    // The pending-activation file is deleted only after a confirmed success of the
                    // stored records, and only if nothing was appended meanwhile, so records not
                    // yet sent can be sent later.
                    synchronized (StatisticsReporter.class) {
                        // readFileText appends a newline after every line, so sent must be in that
                        // same form, such as an earlier readFileText result, for the comparison to
                        // match. The class lock makes the read, compare and delete one step for
                        // other code that locks StatisticsReporter.class.
                        if (sent != null && sent.equals(AppUtil.readFileText("app_active_statistics.df"))) {
                            AppUtil.getAppFile("app_active_statistics.df").delete();
                        }
                    }
                }
            }
        };
        ((Request) builder.request).callback = callback;
        Request request = builder.getUploadRequest();
        Objects.requireNonNull(request);
        HttpRequestManager.SingletonHolder.instance.execute(request);
    }
}
