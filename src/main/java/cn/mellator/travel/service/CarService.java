/*
 * Runs as a long-lived, sticky foreground service on the car unit. It binds the dash recorder, the
 * tire-pressure service and the car-info service, and keeps their connection state in shared
 * fields that reportDeviceInfo reads. Recorder and activation broadcasts feed recorderType,
 * recorderCode and ActivateTime. Remote messages, dispatched by msgId in receiveMqMessage, drive
 * the recorder, navigation and hardware writes. onCreate reports an active-statistics record,
 * requests the auto-start config and registers every listener. onDestroy unregisters them all.
 * tryAutoStart uses the stored activation and last-launch times to decide whether to probe the
 * mute state and launch MainActivity.
 */
package cn.mellator.travel.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;
import android.tw.john.TWUtil;
import android.util.Log;

import account.client.AccountManagerHolder;

import app.service.callback.AutoStartConfigCallback;
import callback.CompressCallback;
import app.service.callback.FileUploadCallback;

import car.service.callback.CarServiceAidl;

import app.state.CallbackBridge;

import cn.mellator.travel.CarApplication;
import cn.mellator.travel.R;
import cn.mellator.travel.bean.LockVideoBean;
import cn.mellator.travel.bean.MediaControlMsgBean;
import cn.mellator.travel.bean.SelectFileBean;
import cn.mellator.travel.bean.SelfStartingBean;
import cn.mellator.travel.bean.StreamingBean;
import cn.mellator.travel.modular.peripheral.TirePressureBusiness;
import cn.mellator.travel.ui.MainActivity;
import cn.mellator.user.bean.Token;
import cn.mellator.user.bean.UserBean;

import com.quamedex.bases.system.SystemEnv;
import com.quamedex.messenger.MessageDeliver;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mars.xlog.DFLog;

import compress.VideoCompressTask;

import core.HardwareController;

import event.RecorderStatusEvent;
import event.TireConnectionEvent;

import http.ActiveStatistics;
import app.upload.FileUploader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import location.UserStateTracker;
import location.NavigationTarget;
import location.UserStateListener;

import messenger.CarMessageListener;

import navigation.NavigationSender;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.recorder.ipc.RecorderDataListener;
import app.recorder.ipc.RecorderService;
import app.stats.ApiUrls;

import cn.mellator.travel.utils.DeviceInfoUtil;
import app.travel.util.AppUtil;
import app.travel.util.ConfigPrefs;
import cn.mellator.travel.bean.EmqMessage;
import util.FileCleaner;
import app.travel.util.ReportTask;
import app.travel.util.StatisticsReporter;

public class CarService extends Service implements CarMessageListener, UserStateListener  {
    /**
     * Used by every DFLog and Log call in this class, including the static helpers.
     */
    private static final String TAG = "CarService";
    public static final int DEFAULT_STATE = 0;
    /**
     * Returned from onBind. LocalBinder declares no members, so a bound client gets only a plain
     * Binder token from it.
     */
    public LocalBinder binder = new LocalBinder();
    /**
     * Set when the recorder binding connects. Every recorder command in receiveMqMessage checks it
     * for null first, so commands that arrive before the connection are dropped silently.
     */
    public RecorderService recorderService;
    /**
     * Filled lazily on the first car-info connection. A later connection keeps the existing
     * instance, because onServiceConnected only assigns it while it is null.
     */
    public CarServiceAidl carInfoService;
    public CallbackBridge carInfoManager;
    /**
     * Optional UI sink for car-info events. The bridge built in carInfoConnection checks it on
     * every event, so it may be set or cleared at any time without rebinding.
     */
    public CallbackBridge.Events uiListener;
    /**
     * Both fields start empty and are overwritten from the extras of the recorder broadcast that
     * triggers binding. An intent without these extras stores null here, and that null then
     * reaches reportDeviceInfo.
     */
    public String recorderType = "";
    public String recorderCode = "";
    /**
     * Receives this service as its context. onCreate registers the tire receiver and binds through
     * tirePressureBusiness.context, and onDestroy undoes both.
     */
    public final TirePressureBusiness tirePressureBusiness = new TirePressureBusiness(this);
    /**
     * Last tire connection state seen. updateTireStatus compares against it, so repeated events
     * with the same value cause no report.
     */
    public boolean tireStatus;//胎压状态
    /**
     * Only ever reset to 0 here, when the recorder service disconnects.
     */
    public int connectState = 0;
    public String compressedPath;
    /**
     * True between a successful onServiceConnected and the next onServiceDisconnected. The
     * recorder broadcasts skip binding while it is true, so a second resolution action cannot bind
     * a second recorder.
     */
    public boolean recorderConnected = false;
    /**
     * Holds the boolean result of bindService. onDestroy unbinds recorderConnection only when it
     * is true, which avoids unbinding a connection that was never accepted.
     */
    public boolean recorderBound;
    public final List<String> whitelist = new ArrayList<>();
    public final List<String> blacklist = new ArrayList<>();
    public final List<String> skipList = new ArrayList<>();
    public final UserStateTracker userStateTracker = UserStateTracker.Companion.get();
    /**
     * The no-argument Handler takes the looper of the thread that builds the service. Its queue
     * holds the delayed tire report and is cleared on the sleep broadcast.
     */
    public Handler handler = new Handler();
    public HardwareController hardwareController;
    /**
     * Registered on the recorder as soon as it connects. onDestroy unregisters it before
     * unbinding.
     */
    public RecorderDataListener recorderCallback = new RecorderListener(this);
    public final BroadcastReceiver recorderReceiver = new BroadcastReceiver() {
        // Handles each action registered in onCreate. The sleep check is a separate if, so it runs
        // regardless of the chain below. Each recorder action binds a different recorder package
        // only while no recorder is connected, and stores the channel extras first so the connect
        // callback can report them.
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.unisound.intent.action.DO_SLEEP".equals(intent.getAction())) {
                // Passing null drops every pending callback and message. This includes the
                // reportDeviceInfo that updateTireStatus delays by five seconds after a tire
                // disconnect.
                handler.removeCallbacksAndMessages(null);
            }
            if ("com.quamedex.intent.action.Recorder_1080".equals(intent.getAction())) {
                //启动记录仪
                if (!recorderConnected) {
                    DFLog.d(TAG, "recorder1080 init");
                    //车机渠道标识
                    recorderType = intent.getStringExtra("recorderType");
                    recorderCode = intent.getStringExtra("recorderCode");
                    bindRecorderService("com.quamedex.recorder");
                }
            } else if ("com.quamedex.intent.action.Recorder_2k".equals(intent.getAction())) {
                if (!recorderConnected) {
                    DFLog.d(TAG, "recorder2k init");
                    //车机渠道标识
                    recorderType = intent.getStringExtra("recorderType");
                    recorderCode = intent.getStringExtra("recorderCode");
                    bindRecorderService("com.quamedex.recorder2k");
                }
            } else if ("com.quamedex.intent.action.Recorder_720".equals(intent.getAction())) {
                if (!recorderConnected) {
                    DFLog.d(TAG, "recorder720 init");
                    //车机渠道标识
                    recorderType = intent.getStringExtra("recorderType");
                    recorderCode = intent.getStringExtra("recorderCode");
                    bindRecorderService("com.quamedex.recorder.standard");
                }
            } else if ("quamedex.intent.SHOW_FLOW".equals(intent.getAction())) {//车机激活时间提供
                //车机激活时间
                long activateTime = intent.getLongExtra("ActivateTime", 0);
                // The extra arrives in seconds and is stored in milliseconds, so 1000 becomes
                // 1,000,000. A missing extra defaults to 0, which tryAutoStart treats as not
                // activated and so never auto-starts.
                ConfigPrefs.putLong(CarApplication.instance, "ActivateTime", activateTime * 1000);
            }
        }
    };
    public final ServiceConnection recorderConnection = new ServiceConnection() {
        // On connect, the recorder binder is wrapped first. Only a non-null proxy sets
        // recorderConnected, triggers the device report, announces the connection on the event bus
        // and registers recorderCallback.
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            DFLog.e(TAG, "onServiceConnected ---------- " + name);
            recorderService = RecorderService.Stub.asInterface(binder);
            if (recorderService != null) {
                recorderConnected = true;
                // Runs after recorderConnected is set to true, so the report already carries the
                // new recorder state.
                reportDeviceInfo();
                EventBus.getDefault().post(new RecorderStatusEvent(true, recorderType));
                try {
                    recorderService.registerListener(recorderCallback);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
        @Override
        public void onServiceDisconnected(ComponentName name) {
            connectState = 0;
            recorderBound = false;
            // The status event carries an empty recorder type instead of the stored recorderType.
            EventBus.getDefault().post(new RecorderStatusEvent(false, ""));
            recorderConnected = false;
            reportDeviceInfo();
            DFLog.e(TAG, "onServiceDisconnected ---------- " + name);
            // Unbinds from inside the callback. A later recorder broadcast must therefore bind
            // again through bindRecorderService rather than wait for an automatic reconnect.
            unbindService(this);
        }
    };
    public final BroadcastReceiver muteReceiver = new BroadcastReceiver() {
        // Registered only by tryAutoStart, right before it asks for the mute state. Either answer
        // unregisters this receiver, so each probe produces at most one launch decision.
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.unisound.intent.action.DO_MUTE".equals(intent.getAction())) {
                DFLog.d(TAG, "action %s 倒车打开启动失败", intent.getAction());
                // In the mute case the app is not launched and AutoStartTime is left unchanged, so
                // the same frequency window can trigger another attempt later.
                unregisterReceiver(muteReceiver);
            } else if ("com.unisound.intent.action.DO_UNMUTE".equals(intent.getAction())) {
                Intent launchintent = new Intent(CarService.this, MainActivity.class);
                // FLAG_ACTIVITY_NEW_TASK is needed because the launch comes from a service
                // context, which has no activity task to start into.
                launchintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(launchintent);
                DFLog.d(TAG, "action %s 倒车未打开启动成功", intent.getAction());
                //自启动成功 保存时间
                ConfigPrefs.putLong(CarApplication.instance, "AutoStartTime", new Date().getTime());
                // AutoStartTime, saved just above in milliseconds, is what tryAutoStart subtracts
                // to count days since the last launch.
                unregisterReceiver(muteReceiver);
            }
        }
    };
    //车辆状态监听
    public ServiceConnection carInfoConnection = new ServiceConnection() {
        // Runs on each car-info connection. It creates the proxy and the forwarding bridge only
        // once, then registers the bridge as callback every time it connects.
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            if (carInfoService == null) {
                carInfoService = CarServiceAidl.Stub.asInterface(binder);
            }
            if (carInfoManager == null) {
                carInfoManager = new CallbackBridge(carInfoService, new CallbackBridge.Events() {
                    // Each forwarding method passes its arguments unchanged to uiListener when one
                    // is set, and otherwise drops the event.
                    @Override
                    public void onTitleChanged(float position, String text) {
                        if (uiListener != null) uiListener.onTitleChanged(position, text);
                    }
                    @Override
                    public void onFocusChanged(boolean hasFocus) {
                        if (uiListener != null) uiListener.onFocusChanged(hasFocus);
                    }
                    @Override
                    public void onCaptionChanged(float position, String text) {
                        if (uiListener != null) uiListener.onCaptionChanged(position, text);
                    }
                    @Override
                    public void onScaleChanged(double scale) {
                        if (uiListener != null) uiListener.onScaleChanged(scale);
                    }
                    @Override
                    public void onSubtitleChanged(float position, String text) {
                        if (uiListener != null) uiListener.onSubtitleChanged(position, text);
                    }
                    @Override
                    public void onLabelChanged(float labelAsPixels, String labelText) {
                        if (uiListener != null) uiListener.onLabelChanged(labelAsPixels, labelText);
                    }
                    @Override
                    public void onHintChanged(float hintAsPixels, String hintText) {
                        if (uiListener != null) uiListener.onHintChanged(hintAsPixels, hintText);
                    }
                    @Override
                    public void onPositionChanged(int top, int bottom) {
                        if (uiListener != null) uiListener.onPositionChanged(top, bottom);
                    }
                    @Override
                    public void onSizeChanged(int width, int height) {
                        if (uiListener != null) uiListener.onSizeChanged(width, height);
                    }
                    @Override
                    public void onCountChanged(int count) {
                        if (uiListener != null) uiListener.onCountChanged(count);
                    }
                    @Override
                    public void onNoteChanged(float noteAsPixels, String noteText) {
                        if (uiListener != null) uiListener.onNoteChanged(noteAsPixels, noteText);
                    }
                    @Override
                    public void onRangeChanged(int min, int max) {
                        if (uiListener != null) uiListener.onRangeChanged(min, max);
                    }
                    @Override
                    public void onErrorChanged(float errorAsPixels, String errorText) {
                        if (uiListener != null) uiListener.onErrorChanged(errorAsPixels, errorText);
                    }
                    @Override
                    public void onModeChanged(int mode) {
                        if (uiListener != null) uiListener.onModeChanged(mode);
                    }
                    @Override
                    public void onIndexChanged(int index) {
                        if (uiListener != null) uiListener.onIndexChanged(index);
                    }
                    @Override
                    public void onItemChanged(int index, String text) {
                        if (uiListener != null) uiListener.onItemChanged(index, text);
                    }
                    @Override
                    public void onOffsetChanged(int top, int bottom) {
                        if (uiListener != null) uiListener.onOffsetChanged(top, bottom);
                    }
                    @Override
                    public void onStatusChanged(float statusAsPixels, String statusText) {
                        if (uiListener != null) uiListener.onStatusChanged(statusAsPixels, statusText);
                    }
                    @Override
                    public void onTooltipChanged(float tooltipAsPixels, String tooltipText) {
                        if (uiListener != null) uiListener.onTooltipChanged(tooltipAsPixels, tooltipText);
                    }
                    @Override
                    public void onLevelChanged(int level) {
                        if (uiListener != null) uiListener.onLevelChanged(level);
                    }
                    @Override
                    public void onVisibilityChanged(boolean visibility) {
                        if (uiListener != null) uiListener.onVisibilityChanged(visibility);
                    }
                    // The enabled, selected and lock events are received but never forwarded to
                    // uiListener.
                    @Override
                    public void onEnabledChanged(boolean b) {
                    }
                    @Override
                    public void onSelectedChanged(boolean selected) {
                    }
                    @Override
                    public void onLockChanged(boolean b) {
                    }
                });
            }
            // The same carInfoManager is registered on every connect, so the unregister in
            // onServiceDisconnected and in onDestroy refers to that one instance.
            if (carInfoService != null) {
                try {
                    carInfoService.registerCallback(carInfoManager);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Unregisters the bridge but keeps carInfoService and carInfoManager. On reconnect,
            // both null checks above skip creation and the old bridge is registered again.
            if (carInfoService != null) {
                try {
                    Log.e("LS123", "onServiceDisconnected: ");
                    carInfoService.unregisterCallback(carInfoManager);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * 压缩视频文件，完成后回调
     */
    public static void compressVideo(CarService service, String path, String business) {
        // An empty or null path does nothing, and no callback fires. For "/a/b/clip.mp4" the
        // target becomes "<external storage>/compress/clip.mp4", taking everything after the last
        // slash. That target is also stored in service.compressedPath before compression starts.
        // The result of mkdir is not checked.
        if (!TextUtils.isEmpty(path)) {
            String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/compress";
            File dir = new File(dirPath);
            if (!dir.exists()) {
                dir.mkdir();
            }
            String targetPath = service.compressedPath = dir.getPath() + "/" + path.substring(path.lastIndexOf("/") + 1, path.length());
            CompressCallback callback = new CompressCallback(service, business);
            // The task receives the source and target paths as a two-element array.
            // CompressCallback gets the business tag so the follow-up step knows which flow the
            // video belongs to.
            new VideoCompressTask(callback, 3).execute(new String[]{path, targetPath});
        }
    }

    /**
     * 上传文件
     */
    public static void uploadFile(CarService service, String path, String business) {
        // Nothing happens, and the callback never fires, when there is no token, the token string
        // is empty, or the file does not exist.
        Token token = AccountManagerHolder.getInstance().getToken();
        if (token != null && !TextUtils.isEmpty(token.token)) {
            // Form fields sent next to the file: the device cid, an always-empty userId, and the
            // business tag passed in by the caller.
            HashMap<String, String> params = new HashMap<>();
            params.put("cid", DeviceInfoUtil.getCid(service));
            params.put("userId", "");
            params.put("business", business);
            File file = new File(path);
            if (file.exists()) {
                DFLog.e(TAG, "开始上传");
                String url = ApiUrls.uploadVideoUrl;
                String authorization = AccountManagerHolder.getInstance().getToken().token;
                FileUploadCallback callback = new FileUploadCallback(service, business, file);
                OkHttpClient client = FileUploader.getClient();
                MultipartBody.Builder bodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                // The file part goes first, with its own name as the filename and a generic binary
                // content type.
                bodyBuilder.addFormDataPart("file", file.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file));
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    bodyBuilder.addFormDataPart(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                }
                // Origin-Flag is always "car". The Authorization header carries the raw token
                // string with no scheme prefix, and it is added only when that token is not null.
                Request.Builder requestBuilder = new Request.Builder().url(url).addHeader("Origin-Flag", "car");
                if (authorization != null) {
                    requestBuilder.addHeader("Authorization", authorization);
                }
                // Tagging the request with the service lets calls be matched to it through the
                // OkHttp tag. enqueue returns at once, and FileUploadCallback handles the response
                // off this thread.
                Request request = requestBuilder.post(bodyBuilder.build()).tag(service).build();
                client.newCall(request).enqueue(callback);
            }
        }
    }

    /**
     * 删除已处理的视频文件
     */
    public static void deleteVideoFiles(CarService service, String business, File file) {
        // The file name is always removed under the recorder VIDEO folder. For the liveView,
        // unlock and lock businesses the same name is also removed under the compress folder,
        // where compressVideo writes its output.
        if (!"liveView".equals(business) && !"unlock".equals(business) && !"lock".equals(business)) {
            FileCleaner.deleteFile("/uvccameramjpeg/VIDEO/" + file.getName());
        } else {
            FileCleaner.deleteFile("/uvccameramjpeg/VIDEO/" + file.getName());
            FileCleaner.deleteFile("/compress/" + file.getName());
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        // hardwareController exists only when the TWUtil class can be loaded. If it cannot, the
        // field stays null and every hardware branch in receiveMqMessage is skipped.
        super.onCreate();
        try {
            Class.forName("android.tw.john.TWUtil");
            hardwareController = new HardwareController(2);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // From Android O on, a service started in the background must call startForeground soon
        // after starting. The notification channel is created first because the notification
        // builder refers to it by id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ID = "001";
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    "quamedex_travel_channel",
                    NotificationManager.IMPORTANCE_NONE);
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
            Notification notification = new Notification.Builder(this, CHANNEL_ID)
                    .setOngoing(true)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setCategory(Notification.CATEGORY_SERVICE)
                    .setContentText("Car Service")
                    .build();
            startForeground(1, notification);
        }
        //上报app活跃状态，判断是否首次启动
        int firstStart = ConfigPrefs.getInt(CarApplication.instance, "first_start", 1);
        // first_start defaults to 1, so the very first run reports firstStart=1. Holding the
        // StatisticsReporter class lock serializes this report with reportDeviceInfo, which locks
        // the same class.
        synchronized (StatisticsReporter.class) {
            ActiveStatistics statistics = new ActiveStatistics();
            statistics.params.put("firstStart", String.valueOf(firstStart));
            statistics.params.put("plat", Build.MODEL);
            statistics.params.put("from", "2");
            statistics.params.put("identifier", DeviceInfoUtil.getCid(this));
            long currentTimeMillis = System.currentTimeMillis();
            // Only the local wall-clock time is sent, formatted to seconds with the default locale
            // and time zone.
            statistics.params.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(currentTimeMillis)));
            // With no network, the record is appended as one map-toString line to a local file.
            // getFD().sync() forces the bytes to disk before the streams are closed. If writing
            // fails, the record is lost and only the stack trace is printed.
            if (!AppUtil.isNetworkConnected(CarApplication.instance)) {
                //无网络时写入本地文件
                String line = statistics.toMap().toString() + "\n";
                try {
                    File file = AppUtil.getAppFile("app_active_statistics.df");
                    FileOutputStream stream = new FileOutputStream(file, true);
                    OutputStreamWriter writer = new OutputStreamWriter(stream);
                    writer.write(line);
                    writer.flush();
                    stream.getFD().sync();
                    writer.close();
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                JSONArray array = new JSONArray();
                // Online, the record is sent as a one-element JSON array, gzip-compressed into the
                // "list" field. If compression throws, "list" is left out and the map is reported
                // empty.
                array.put(new JSONObject(statistics.toMap()));
                DFLog.d(TAG, "将要上报的活跃状态 %s", array.toString());
                String list;
                try {
                    list = AppUtil.gzipCompress(array.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                    list = null;
                }
                TreeMap<String, String> map = new TreeMap<>();
                if (list != null) {
                    map.put("list", list);
                }
                StatisticsReporter.reportActive(map, null);
            }
        }
        // The flag is cleared only after the report above has been written or sent, so a crash
        // before this point makes the next start report firstStart=1 again.
        if (firstStart == 1) {
            ConfigPrefs.putInt(CarApplication.instance, "first_start", 0);
        }
        //注册事件
        EventBus.getDefault().register(this);
        //注册有关胎压的广播
        IntentFilter tireFilter = new IntentFilter();
        // EventBus registration comes first, so the sticky TireConnectionEvent subscriber is in
        // place before the tire service is bound and can post one.
        tireFilter.addAction("com.quamedex.intent.action.TIRE_PRESSURE_INIT");
        tirePressureBusiness.context.registerReceiver(tirePressureBusiness.mReceiver, tireFilter);
        tirePressureBusiness.bindTireService();
        userStateTracker.register(this);
        MessageDeliver.get().register(this);
        //车机行车记录仪渠道
        IntentFilter filter = new IntentFilter();
        // RECORDER_INIT is registered here, but the receiver has no branch that acts on it.
        filter.addAction("com.quamedex.intent.action.RECORDER_INIT");
        filter.addAction("com.quamedex.intent.action.Recorder_1080");
        filter.addAction("com.quamedex.intent.action.Recorder_2k");
        filter.addAction("com.quamedex.intent.action.Recorder_720");
        filter.addAction("quamedex.intent.SHOW_FLOW");//车机激活时间
        filter.addAction("com.unisound.intent.action.DO_SLEEP");
        registerReceiver(recorderReceiver, filter);
        Intent intent = new Intent();
        intent.setAction("com.quamedex.intent.action.MyDevice_start");
        // Sent after recorderReceiver is registered, so any recorder or activation broadcast sent
        // in reply to it can already be received.
        sendBroadcast(intent);
//获取自启动信息
        StringBuilder builder = new StringBuilder(ApiUrls.selfStartingUrl);
        // The query parameters are appended directly to the base URL with no separator, so
        // selfStartingUrl must already end where the first parameter can begin.
        // AutoStartConfigCallback receives this service.
        builder.append("deviceId=" + DeviceInfoUtil.getCid(this));
        builder.append("&oemId="+DeviceInfoUtil.getOemId());
        builder.append("&plat="+ Build.MODEL);
        DFLog.d(TAG,"getSelfStarting: %s", builder);
        FileUploader.request(String.valueOf(builder), null, new AutoStartConfigCallback(this));
        Intent bindIntent = new Intent();
        bindIntent.setAction("com.tw.carinfoservice.CarService.Bind");
        bindIntent.setPackage("com.tw.carinfoservice");
        // Bound last, by action and package. carInfoConnection then creates and registers the
        // callback bridge.
        bindService(bindIntent, carInfoConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * 结束服务
     */
    @Override
    public void onDestroy() {
        // The teardown order matters. Broadcast and event registrations are removed first, then
        // carInfoService is unregistered before it is unbound, and recorderCallback is
        // unregistered before the recorder is unbound.
        super.onDestroy();
        DFLog.e(TAG, "onDestroy");
        EventBus.getDefault().unregister(this);
        if (recorderService != null) {
            try {
                recorderService.startRecording();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        unregisterReceiver(recorderReceiver);
        // The tire unbind and reset pair runs twice. After the first reset, whether the second
        // unbind runs depends on what reset does to bound.
        if (tirePressureBusiness.bound) {
            tirePressureBusiness.context.unbindService(tirePressureBusiness.mServiceConnection);
        }
        tirePressureBusiness.reset();
        if (tirePressureBusiness.bound) {
            tirePressureBusiness.context.unbindService(tirePressureBusiness.mServiceConnection);
        }
        tirePressureBusiness.reset();
        tirePressureBusiness.context.unregisterReceiver(tirePressureBusiness.mReceiver);
        if (carInfoService != null) {
            try {
                carInfoService.unregisterCallback(carInfoManager);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // Failures in these unbind steps are logged and swallowed, so the remaining cleanup still
        // runs.
        try{
            unbindService(carInfoConnection);
        }catch (Exception e){
            DFLog.e(TAG, e);
        }
        // Both fields are cleared so that a later reconnect would build a fresh proxy and bridge.
        carInfoService = null;
        carInfoManager = null;
        try{
            if (recorderService != null) {
                recorderService.unregisterListener(recorderCallback);
            }
            if (recorderBound) {
                unbindService(recorderConnection);
            }
        }catch (Exception e){
            DFLog.e(TAG, e);
        }
        MessageDeliver.get().unRegister(this);
        UserStateTracker.Companion.get().unregister(this);
    }

    /**
     * 胎压连接变化
     *
     * @param tireConnectionEvent 连接状态
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND, sticky = true)
    public void updateTireStatus(TireConnectionEvent tireConnectionEvent) {
        // Runs on an EventBus background thread. Because the subscription is sticky, the last
        // posted tire event is delivered right at registration. Only real state changes go
        // further. A disconnect reports after five seconds through handler, while a connect
        // reports at once.
        DFLog.d(TAG, "updateRecorderStatus %s ", tireConnectionEvent.connected);
        if (tireStatus != tireConnectionEvent.connected) {
            tireStatus = tireConnectionEvent.connected;
            if (!tireConnectionEvent.connected) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        reportDeviceInfo();
                    }
                }, 5000);
            } else {
                reportDeviceInfo();
            }
        }
    }

    /**
     * 上报车机和外设信息
     * 在recorder和胎压连接变化时调用
     */
    public final void reportDeviceInfo() {
        // Sends nothing unless the user tracker is ready and the account is logged in, so calls
        // made before login are simply dropped. The versionCode of the other package stays -1 when
        // it is not installed. Inside the class lock, TopWay systems report through ReportTask
        // keyed by Build.HARDWARE, and all others report directly with the value "unKnow".
        DFLog.d(TAG, "reportDeviceAndPeripheralInfo %s recorder %s tire %s", userStateTracker.ready, recorderConnected, tireStatus);
        if (userStateTracker.ready && AccountManagerHolder.getInstance().isLoggedIn()) {
            Context context = CarApplication.instance;
            long versionCode = -1;
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo("cn.mellator.zt360", 0);
                versionCode = packageInfo.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            synchronized (StatisticsReporter.class) {
                Log.d("StatisticalUtil", "reportInfo: " + recorderCode);
                if (SystemEnv.isTopWaySystem()) {
                    new ReportTask(recorderConnected, tireStatus, recorderType, recorderCode, versionCode).onMcuType(Build.HARDWARE);
                } else {
                    StatisticsReporter.reportDevice(recorderConnected, tireStatus, "unKnow", recorderType, recorderCode, versionCode);
                }
            }
        }
    }

    @Override
    public void onTokenUpdated(Token token) {
        // A refreshed token makes the login check in reportDeviceInfo pass, so device info is sent
        // again.
        reportDeviceInfo();
    }
    @Override
    public void onTokenInvalid(Token token) {
    }
    @Override
    public void onUserUpdated(UserBean user) {
    }
    @Override
    public void onSyncDone() {
    }
    @Override
    public int[] getMessageId() {
        // Returns a new one-element array on every call.
        return new int[]{9999};
    }

    @Override
    public void receiveMqMessage(Messenger backMessenger, EmqMessage emqMessage) {
        // Dispatches on the msgId string. Every recorder branch does nothing while recorderService
        // is null. RemoteExceptions are printed and the message is dropped, with no reply sent
        // through backMessenger.
        DFLog.d(TAG, "receiveMqMessage " + emqMessage.toString());
        if ("0800".equals(emqMessage.msgId)) {//视频直播 0800
            StreamingBean streamingBean = new Gson().fromJson(emqMessage.content, StreamingBean.class);
            //1：开始推流；2：关闭推流
            if ("1".equals(streamingBean.getStatus())) {
                // Status "1" passes pushUrl to setLabel only when it is non-empty. Status "2"
                // calls startRecording. Any other status is ignored.
                if (recorderService != null) {
                    try {
                        if (!TextUtils.isEmpty(streamingBean.getPushUrl())) {
                            recorderService.setLabel(streamingBean.getPushUrl());
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            } else if("2".equals(streamingBean.getStatus())) {
                if (recorderService != null) {
                    try {
                        recorderService.startRecording();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if ("0801".equals(emqMessage.msgId)){
            if (recorderService != null) {
                try {
                    recorderService.setCameraEnabled(true);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        } else if ("0802".equals(emqMessage.msgId)) {
            // The video name from the message is passed to setDeviceId after recording is enabled.
            LockVideoBean lockVideoBean = new Gson().fromJson(emqMessage.content, LockVideoBean.class);
            if (recorderService != null) {
                try {
                    recorderService.setRecordingEnabled(true);
                    recorderService.setDeviceId(lockVideoBean.getVideoName());
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        } else if ("0803".equals(emqMessage.msgId)) {
            if (recorderService != null) {
                try {
                    recorderService.setMuted(true);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        } else if ("0804".equals(emqMessage.msgId)){
            // Loop recording is enabled first. Then the selected video name and business tag are
            // handed to the recorder through notifyFileEvent.
            SelectFileBean selectFileBean = new Gson().fromJson(emqMessage.content, SelectFileBean.class);
            if (recorderService != null){
                try {
                    recorderService.setLoopRecording(true);
                    recorderService.notifyFileEvent(selectFileBean.getVideoName(), selectFileBean.getBusiness());
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        } else if ("0805".equals(emqMessage.msgId)) {
            if (recorderService != null) {
                try {
                    recorderService.setAudioEnabled(true);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        } else if ("0810".equals(emqMessage.msgId)) {
            if (recorderService != null) {
                try {
                    recorderService.setMicEnabled(true);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        } else if ("0905".equals(emqMessage.msgId)) {//车机导航code
            String body = emqMessage.content;
            try {
                // Missing string fields become empty strings through optString. A malformed body
                // is caught and nothing is sent.
                JSONObject jsonObject = new JSONObject(body);
                DFLog.json("handleNavi ", jsonObject.toString());
                String name = jsonObject.optString("name");
                String label = jsonObject.optString("label");
                double lat = jsonObject.optDouble("latitude");
                double lng = jsonObject.optDouble("longitude");
                NavigationTarget target = new NavigationTarget(name, label, lat, lng);
                // Only the exact (0, 0) coordinate pair is rejected. A point with one zero
                // coordinate is still sent.
                if (lat != 0 || lng != 0) {
                    new NavigationSender().send(target);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if ("0906".equals(emqMessage.msgId)){//车机设备影音控制，播放、暂停
            String body = emqMessage.content;
            MediaControlMsgBean mediaControlMsgBean = new Gson().fromJson(body, MediaControlMsgBean.class);
            // Media control needs both a hardware controller and a logged-in account. Otherwise
            // the message is ignored. Unknown actions fall to the default case and do nothing.
            HardwareController controller = hardwareController;
            String action = mediaControlMsgBean.getAction();
            if (controller != null && AccountManagerHolder.getInstance().isLoggedIn()) {
                switch (action) {
                    case "suspend": {
                        TWUtil twUtil = controller.twUtil;
                        if (twUtil != null) {
                            // "suspend" and "play" write identical values, so both issue the same
                            // hardware command.
                            twUtil.write(513, 1, 20);
                        }
                        break;
                    }
                    case "previous": {
                        TWUtil twUtil = controller.twUtil;
                        if (twUtil != null) {
                            twUtil.write(513, 1, 21);
                        }
                        break;
                    }
                    case "silent":
                        controller.mute();
                        break;
                    case "next": {
                        TWUtil twUtil = controller.twUtil;
                        if (twUtil != null) {
                            twUtil.write(513, 1, 19);
                        }
                        break;
                    }
                    case "play": {
                        TWUtil twUtil = controller.twUtil;
                        if (twUtil != null) {
                            twUtil.write(513, 1, 20);
                        }
                        break;
                    }
                    case "volOn":
                        controller.restoreVolume();
                        break;
                    case "volUp": {
                        DFLog.Companion.d(controller.tag, "setVolumeUp");
                        TWUtil twUtil = controller.twUtil;
                        if (twUtil != null) {
                            // The same write is issued twice, so one message changes the volume by
                            // two steps in the same direction. volDown mirrors this with its own
                            // value.
                            twUtil.write(513, 0, 1);
                            twUtil.write(513, 0, 1);
                        }
                        break;
                    }
                    case "volDown": {
                        DFLog.Companion.d(controller.tag, "setVolumeDown");
                        TWUtil twUtil = controller.twUtil;
                        if (twUtil != null) {
                            twUtil.write(513, 0, 2);
                            twUtil.write(513, 0, 2);
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        } else if ("0910".equals(emqMessage.msgId)) {//车机导航设备控制
            String body = emqMessage.content;
            // The body is parsed as a map of string keys to integers. Only the first key found is
            // handled, checked in the order sleep, navigationSetting, navigationChannel,
            // voicePriority.
            Map<String, Integer> javaBeanMap = new Gson().fromJson(body,
                    new TypeToken<Map<String, Integer>>() {}.getType());
            Log.d(TAG, "receiveMqMessage: " + javaBeanMap);
            if (javaBeanMap.containsKey("sleep")) {
                //时间的系数
                int sleep = javaBeanMap.get("sleep");
                // The value written is the sleep coefficient times 24. For example, sleep 2 writes
                // 48.
                TWUtil twUtil = hardwareController != null ? hardwareController.twUtil : null;
                if (twUtil != null) {
                    twUtil.write(260, 5, sleep * 24);
                }
            } else if (javaBeanMap.containsKey("navigationSetting") && hardwareController != null) {
                //导航选择
                HardwareController controller = hardwareController;
                // A value of 1 starts the first navigation package and 0 starts the second, each
                // only if that package is installed. Any other value does nothing. The
                // installed-app scan is just a presence check before startApp.
                int navigationSetting = javaBeanMap.get("navigationSetting");
                PackageManager packageManager = getPackageManager();
                List<ApplicationInfo> installedApplications = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
                if (navigationSetting != 0) {
                    if (navigationSetting == 1) {
                        for (ApplicationInfo info : installedApplications) {
                            if ("com.baidu.naviauto".equals(info.packageName)) {
                                controller.startApp("com.baidu.naviauto", "com.baidu.naviauto.SlashActivity");
                            }
                        }
                    }
                } else {
                    for (ApplicationInfo info : installedApplications) {
                        if ("com.autonavi.amapauto".equals(info.packageName)) {
                            controller.startApp("com.autonavi.amapauto", "com.autonavi.auto.remote.fill.UsbFillActivity");
                        }
                    }
                }
            } else if (javaBeanMap.containsKey("navigationChannel")) {
                //导航的通道
                int navigationChannel = javaBeanMap.get("navigationChannel");
                TWUtil twUtil = hardwareController != null ? hardwareController.twUtil : null;
                if (twUtil != null) {
                    // The value written is the channel plus 2. For example, channel 0 writes 2.
                    twUtil.write(260, 1, navigationChannel + 2);
                }
            } else if (javaBeanMap.containsKey("voicePriority")) {
                //导航音量优先
                int voicePriority = javaBeanMap.get("voicePriority");
                TWUtil twUtil = hardwareController != null ? hardwareController.twUtil : null;
                if (twUtil != null) {
                    twUtil.write(260, 3, voicePriority);
                }
            }
        }
    }

    @Override
    public void receiveAppMessage(Messenger backMessenger, String data) {
        Log.d(TAG, data);
    }

    @Override
    public void receiveMessage(Message message) {
        Log.d(TAG, message.toString());
    }

    //上报设备信息并判断是否自启动
    @Override
    public void tryAutoStart() {
        // Device info is reported first, whether or not the app auto-starts. Auto-start is
        // considered only when logged out, when the autoStartSwitch preference (default true) is
        // on, when an activation time exists, and when a stored config has an autoFlag other than
        // 1 and a frequency list.
        reportDeviceInfo();
        boolean isLogin = AccountManagerHolder.getInstance().isLoggedIn();
        if (isLogin) {
            DFLog.d(TAG,"不自启动 登录状态为%s",AccountManagerHolder.getInstance().isLoggedIn());
        }else if(ConfigPrefs.getBoolean(CarApplication.instance, "autoStartSwitch", true)) {
            //激活时间
            long ActivateTime = ConfigPrefs.getLong(CarApplication.instance, "ActivateTime", 0);
            if (ActivateTime != 0) {
                //自启动配置
                String autoStart = ConfigPrefs.getString(CarApplication.instance, "autoStart", "");
                if (!autoStart.isEmpty()) {
                    SelfStartingBean selfStartingBean = new Gson().fromJson(autoStart, SelfStartingBean.class);
                    if (selfStartingBean != null && selfStartingBean.getAutoFlag() != 1 && selfStartingBean.getAutoFrequencyList() != null) {
                        //当前时间
                        long currentTime = new Date().getTime();
                        //激活了多少天
                        int day = (int) Math.floor((currentTime - ActivateTime) / (1000 * 60 * 60 * 24));
                        // Days since activation come from millisecond integer division by
                        // 86,400,000. For example, 302,400,000 ms (3.5 days) gives day 3.
                        DFLog.d(TAG,"已经激活了: %s天",day);
                        //上次自启动时间
                        long userAutoStartTime = ConfigPrefs.getLong(CarApplication.instance, "AutoStartTime",0);
                        //app是否存在
                        if (selfStartingBean.getPanoramicPackageNameList() != null) {
                            // If any package from the panoramic list is installed, the method
                            // returns without launching anything.
                            boolean isInstall = false;
                            for (String packageName : selfStartingBean.getPanoramicPackageNameList()) {
                                isInstall = cn.mellator.travel.utils.AppUtil.isAppInstalled(packageName);
                                if (isInstall) {
                                    DFLog.d(TAG,"存在包名%s自-启动失败",packageName);
                                    return;
                                }
                            }
                        }
                        //获取用户自启动配置列表
                        for(SelfStartingBean.AutoFrequencyBean autoFrequencyBean:selfStartingBean.getAutoFrequencyList()){
                            // Only the first entry whose start and end days include day is used,
                            // because the method returns after it even when its frequency check
                            // fails. When no range matches, nothing happens.
                            if (day >= autoFrequencyBean.getStartDay() && day <= autoFrequencyBean.getEndDay()) {//在自启范围内
                                //距离上次自启动
                                int daysSinceAutoStart = (int) Math.floor((currentTime - userAutoStartTime) / (1000 * 60 * 60 * 24));
                                // With no saved AutoStartTime, the value is 0, so the day count is
                                // the whole epoch span and passes any frequency. For example, a
                                // frequency of 3 with a last launch 2 days ago gives -1, and the
                                // app does not launch.
                                DFLog.d(TAG,"距离上次自启动 %s天",daysSinceAutoStart);
                                if ((daysSinceAutoStart - autoFrequencyBean.getFrequencyDay()) >= 0){
                                    DFLog.d(TAG,"自启动成功判断倒车是否开启 距离上次自启动 %s天",daysSinceAutoStart);
                                    IntentFilter intentFilter = new IntentFilter();
                                    intentFilter.addAction("com.unisound.intent.action.DO_MUTE");
                                    intentFilter.addAction("com.unisound.intent.action.DO_UNMUTE");
                                    // The launch is not made here. muteReceiver waits for the
                                    // answer to GET_MUTE and launches only on the unmute reply.
                                    registerReceiver(muteReceiver,intentFilter);
                                    Intent intent = new Intent();
                                    intent.setAction("com.unisound.intent.action.GET_MUTE");
                                    sendBroadcast(intent);
                                }
                                return;
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * 调用启动行车记录仪
     */
    private void bindRecorderService(String packageName) {
        // Binds by action within the given recorder package. The boolean result is kept in
        // recorderBound so onDestroy knows whether to unbind.
        DFLog.d(TAG, "bindRecorderService");
        Intent intent = new Intent();
        intent.setPackage(packageName);
        intent.setAction("android.intent.action.RecorderAidlService");
        recorderBound = bindService(intent, recorderConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed. onCreate then
        // runs again and redoes every registration and report.
        return START_STICKY;
    }

    public class LocalBinder extends Binder {

    }

    public static class RecorderListener extends RecorderDataListener.Stub {
        /**
         * Keeps a reference to the owning service, passed in when CarService creates
         * recorderCallback.
         */
        public final CarService carService;

        public RecorderListener(CarService carService) {
            this.carService = carService;
        }
    }
}
