/*
 * Runs one of two jobs chosen by mode. Mode 0 reads the stored active-state records, one per line,
 * turns each parsed line into a JSON object, gzips the array and passes it under "list", with the
 * raw file text, to StatisticsReporter.reportActive. Other modes only read
 * AppStateHolder.INSTANCE. ACTIVE_STATS_TASK and IDLE_TASK are shared instances for modes 0 and 1.
 */
package app.stats;

import android.text.TextUtils;

import com.tencent.mars.xlog.DFLog;

import app.travel.util.StatisticsReporter;
import app.travel.util.AppUtil;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

import app.threads.AppStateHolder;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ActiveStatsUploadTask implements Runnable {

    public static final ActiveStatsUploadTask ACTIVE_STATS_TASK = new ActiveStatsUploadTask(0);
    public static final ActiveStatsUploadTask IDLE_TASK = new ActiveStatsUploadTask(1);

    public final int mode;

    public ActiveStatsUploadTask(int mode) {
        this.mode = mode;
    }

    @Override
    public final void run() {
        // Any mode but 0 takes the default branch; listing it first does not change which case
        // matches.
        switch (mode) {
            default: {
                // only reads the shared instance, which makes sure AppStateHolder is initialized
                AppStateHolder instance = AppStateHolder.INSTANCE;
                break;
            }
            case 0: {
                // Holds the StatisticsReporter class monitor, the lock any static synchronized
                // method of that class takes, so this read and report cannot interleave with such
                // methods.
                synchronized (StatisticsReporter.class) {
                    JSONArray jsonArray = new JSONArray();
                    String text = AppUtil.readFileText("app_active_statistics.df");
                    if (!TextUtils.isEmpty(text)) {
                        String[] split = text.split("\n");
                        // One JSON object per line; a line that fails to parse is skipped.
                        for (String line : split) {
                            Map<String, String> objectMap = StatisticsReporter.parseParamMap(line);
                            if (objectMap == null) {
                                continue;
                            }
                            jsonArray.put(new JSONObject(objectMap));
                        }
                        DFLog.d("将要上报本地存储的活跃状态 %s", jsonArray.toString());
                        String list = null;
                        try {
                            list = AppUtil.gzipCompress(jsonArray.toString());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // If compression failed, params stays empty yet reportActive is still
                        // called with the raw text; TreeMap keeps keys sorted.
                        TreeMap<String, String> params = new TreeMap<>();
                        if (list != null) {
                            params.put("list", list);
                        }
                        StatisticsReporter.reportActive(params, text);

                        break;
                    }

                    break;
                }
            }
        }

    }

}
