/*
 * Exercises the work CarService does after it is created: pushed media commands through the
 * messenger service, the recorder and tire-pressure bindings, statistics uploads including offline
 * retention, and the auto-start config shown in settings. Every test resets process state, starts
 * a fresh BackendServer, points the ApiUrls fields it needs at that server and clears recorded
 * requests. Only then does it create the Application; the service is created inside the test.
 * Requests are checked as "METHOD /path" lines in CarRoutes.received, and background work is
 * waited on with AccountRig.await. Tests that need a user build an AccountRig and save a token
 * before the service starts.
 */
package cn.mellator.travel.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcel;
import android.tw.john.TWUtil;
import android.util.Base64;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.List;

import app.travel.util.ConfigPrefs;
import app.stats.ActiveStatsUploadTask;
import app.stats.ApiUrls;
import app.travel.util.AppUtil;
import apps.CarInfoApp;
import apps.RecorderApp;
import apps.TpmsApp;
import backend.BackendServer;
import backend.CarRoutes;
import cn.mellator.tirepressure_sdk.bean.TirePressureBean;
import cn.mellator.travel.FreshProcess;
import cn.mellator.travel.bean.EmqMessage;
import cn.mellator.travel.ui.MainActivity;
import cn.mellator.user.bean.Token;
import com.quamedex.messenger.MessageDeliver;
import com.quamedex.messenger.server.MessengerService;
import event.TireConnectionEvent;
import login.AccountRig;
import login.LoginClient;
import org.greenrobot.eventbus.EventBus;
import remind.RemindCenter;
import setting.SettingFragment;

/** CarService's jobs: push messages, the recorder, tire pressure, statistics and the auto-start config. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CarServiceJobsTest {

    private BackendServer backend;
    private AccountRig rig;
    private Application app;

    @Before
    public void setUp() throws Exception {
        FreshProcess.reset();
        backend = new BackendServer();
        String base = "http://127.0.0.1:" + backend.start(0);
        // ApiUrls takes its base once per class loader, which other tests may have set.
        ApiUrls.appActiveStatisticsUrl = base + "/appStatistics/appActiveStatistics";
        ApiUrls.uploadVideoUrl = base + "/video/upload";
        ApiUrls.selfStartingUrl = base + "/config/selfStarting?";
        ApiUrls.reportInfoUrl = base + "/cardevice/reportinfo";
        ApiUrls.uploadListUrl = base + "/recorder/file/uploadlist";
        ApiUrls.streamStatusUrl = base + "/stream/status";
        // Cleared so that nothing cached while an earlier test's Application was running is
        // carried into this one.
        ConfigPrefs.prefs = null;
        // The route log is static and shared by all servers, so it is emptied; received() then
        // sees only this test's requests.
        CarRoutes.received.clear();
        // The static message list is emptied for the same reason, so registrations from an earlier
        // service don't receive this test's pushes.
        MessageDeliver.sIAppMessages.clear();
        // This comes last because creating the Application runs onCreate, which must see the reset
        // singletons and the URLs set above.
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        backend.stop();
        // rig exists only in tests that called logIn; it is stopped and the account holder
        // instance cleared together.
        if (rig != null) {
            rig.stop();
            account.client.AccountManagerHolder.instance = null;
        }
    }

    private CarService start() {
        // Only create runs, so onCreate executes without onStartCommand, and the service instance
        // is returned for direct calls.
        return Robolectric.buildService(CarService.class).create().get();
    }

    private void logIn() throws Exception {
        rig = new AccountRig(false);
        // The token gets the current time, and connect() stores it in the client's token store, so
        // the service starts with a saved token.
        Token token = AccountRig.token(System.currentTimeMillis());
        rig.connect().tokenStore.saveToken(token);
    }

    private static String frame(String code, String json) {
        // URL_SAFE with NO_WRAP gives one line that uses '-' and '_', so the body fits inside the
        // frame string.
        String body = Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
        // The frame is the 4-character code, a 10-character field, an 8-character field, then the
        // body; with "0906" the body starts at character 22.
        return code + "0000000001" + "00000000" + body;
    }

    private static EmqMessage message(String code, String json) {
        return EmqMessage.create(frame(code, json));
    }

    private static boolean received(String prefix) {
        // This is a prefix match, so "POST /appStatistics" also matches the full statistics path.
        return CarRoutes.received.stream().anyMatch(line -> line.startsWith(prefix));
    }

    @Test
    public void pushedMediaNextWhileLoggedInGoesToTheCarAsKey19() throws Exception {
        logIn();
        start();
        // Cleared after start, so any writes made while the service was created are not counted.
        TWUtil.written.clear();
        Bundle bundle = new Bundle();
        bundle.putString("data", frame("0906", "{\"uid\":\"1\",\"action\":\"next\",\"ts\":\"1\"}"));
        Message push = Message.obtain(null, 9999);
        // The frame is carried in a Bundle under "data" and sent through MessengerService's
        // binder, so it takes the real delivery path to CarService and is not a direct call.
        push.obj = bundle;
        MessengerService messenger = Robolectric.buildService(MessengerService.class).create().get();
        new Messenger(messenger.onBind(new Intent())).send(push);
        // Runs the main-thread work that delivery posted, so the write has happened before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, TWUtil.written.size());
        // Exactly one write is expected, carrying these three ints in this order.
        assertArrayEquals(new int[]{513, 1, 19}, TWUtil.written.get(0));
    }

    @Test
    public void loginTokenFromTheAccountServiceReportsDeviceInfo() throws Exception {
        logIn();
        start();
        LoginClient client = rig.connect();
        // the account set-up finishing, as CarApplication's callback hears it, then the service's login notice
        new account.client.AuthCallbackWrapper(account.client.AccountManagerHolder.getInstance(), null).onSuccess();
        client.loginListener.onLoginSuccess(client.tokenStore.getToken());
        // await polls the condition and fails with the given label if it never becomes true.
        AccountRig.await(() -> received("POST /cardevice/reportinfo"), "device info");
    }

    @Test
    public void livePushMessageReachesTheBoundRecorder() throws Exception {
        RecorderApp recorder = bindRecorder();
        CarService service = start();
        // The recorder broadcast comes after the service exists; the await then waits until the
        // service has bound RecorderApp and given it a listener.
        app.sendBroadcast(new Intent("com.quamedex.intent.action.Recorder_1080"));
        AccountRig.await(() -> recorder.listener != null, "recorder listener registered");
        // receiveMqMessage is called directly, so the push skips the messenger path and only the
        // forwarding to the recorder is tested.
        service.receiveMqMessage(null, message("0800", "{\"status\":\"1\",\"pushUrl\":\"rtmp://live/1\"}"));
        // The failure message prints every call the recorder saw.
        assertTrue(recorder.calls.toString(), recorder.calls.contains("5 rtmp://live/1"));
    }

    @Test
    public void recorderUploadCallbackUploadsTheFileAndDeletesIt() throws Exception {
        logIn();
        CarService service = start();
        File video = new File(Environment.getExternalStorageDirectory(), "uvccameramjpeg/VIDEO/a.jpg");
        video.getParentFile().mkdirs();
        // A file must exist at this path, because its later deletion is how the test sees that the
        // callback finished.
        Files.write(video.toPath(), new byte[]{1, 2, 3});
        Parcel data = Parcel.obtain();
        // The Parcel follows the AIDL layout: first the interface token that the binder checks,
        // then the arguments in the order the method reads them.
        data.writeInterfaceToken("cn.mellator.recorder_sdk.RecoderDataListener");
        data.writeString(video.getPath());
        data.writeString("photo");
        service.recorderCallback.asBinder().transact(4, data, Parcel.obtain(), 0);
        // Deletion is waited for before the upload request is checked, because the file is only
        // removed after it has been handled.
        AccountRig.await(() -> !video.exists(), "uploaded file deleted");
        assertTrue(received("POST /video/upload"));
    }

    @Test
    public void createReportsActiveStatisticsAndStoresTheAutoStartConfig() throws Exception {
        start();
        AccountRig.await(() -> received("POST /appStatistics/appActiveStatistics"), "active statistics");
        // The default "" cannot contain "frequency", so this holds only once the fetched config
        // has been stored under "autoStart" in the "config" preferences.
        AccountRig.await(() -> app.getSharedPreferences("config", 0).getString("autoStart", "").contains("frequency"),
                "auto-start config stored");
    }

    @Test
    public void afterActivationTheFetchedConfigShowsTheAutoStartRowAndAnUnmuteStartsTheApp() throws Exception {
        // activated two days ago; sticky, so the receiver the service registers on create hears it first
        long activated = System.currentTimeMillis() / 1000 - 2 * 24 * 3600;
        // ActivateTime is in seconds, now/1000 minus 2 × 24 × 3600 = 172800; a normal broadcast
        // sent before the receiver exists would be lost.
        app.sendStickyBroadcast(new Intent("quamedex.intent.SHOW_FLOW").putExtra("ActivateTime", activated));
        start();
        // The GET_MUTE query shows that the service has got as far as checking mute, so the config
        // it fetched is in place for the settings screen.
        AccountRig.await(() -> shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(intent -> "com.unisound.intent.action.GET_MUTE".equals(intent.getAction())), "mute query");

        SettingFragment settings = new SettingFragment();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow creates the fragment's view at once, so getBinding() can be read on the next
        // line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, settings).commitNow();
        // The header panel showing means the settings screen read the stored auto-start config.
        assertEquals(View.VISIBLE, settings.getBinding().headerPanel.getVisibility());

        app.sendBroadcast(new Intent("com.unisound.intent.action.DO_UNMUTE"));
        // The unmute receiver runs on the main looper; idle lets it start MainActivity before the
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void recorderFileListAndStreamStatusAreAnsweredByTheStandIn() throws Exception {
        logIn();
        CarService service = start();
        Parcel lists = Parcel.obtain();
        lists.writeInterfaceToken("cn.mellator.recorder_sdk.RecoderDataListener");
        // Three string lists are written in the order the callback reads them; the assertion below
        // looks for the second list's "locked.mp4" in the upload request body.
        lists.writeStringList(List.of("normal.mp4"));
        lists.writeStringList(List.of("locked.mp4"));
        lists.writeStringList(List.of("photo.jpg"));
        service.recorderCallback.asBinder().transact(1, lists, Parcel.obtain(), 0);
        Parcel status = Parcel.obtain();
        status.writeInterfaceToken("cn.mellator.recorder_sdk.RecoderDataListener");
        // This int must appear as status=2 in the stream-status query the service sends.
        status.writeInt(2);
        service.recorderCallback.asBinder().transact(6, status, Parcel.obtain(), 0);
        AccountRig.await(() -> received("POST /recorder/file/uploadlist") && received("GET /stream/status"),
                "file list and stream status");
        // The failure message prints every recorded request line.
        assertTrue(CarRoutes.received.toString(), CarRoutes.received.stream().anyMatch(line ->
                line.startsWith("POST /recorder/file/uploadlist") && line.contains("locked.mp4")));
        assertTrue(CarRoutes.received.toString(), CarRoutes.received.stream().anyMatch(line ->
                line.startsWith("GET /stream/status") && line.contains("status=2")));
    }

    @Test
    public void offlineCreateKeepsTheStatisticsLineForTheUploadTask() throws Exception {
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        for (NetworkInfo info : connectivity.getAllNetworkInfo()) {
            // Every network is marked disconnected before create, so the service finds no
            // connection while starting.
            shadowOf(info).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
        start();
        shadowOf(Looper.getMainLooper()).idle();
        String kept = new String(Files.readAllBytes(AppUtil.getAppFile("app_active_statistics.df").toPath()));
        // The statistics line is kept in the app file and not posted; the next check proves that
        // no statistics request went out.
        assertTrue(kept, kept.contains("firstStart=1"));
        assertTrue(!received("POST /appStatistics"));

        for (NetworkInfo info : connectivity.getAllNetworkInfo()) {
            shadowOf(info).setConnectionStatus(NetworkInfo.State.CONNECTED);
        }
        // A write cut short leaves a broken line; the task skips it and sends the rest.
        Files.write(AppUtil.getAppFile("app_active_statistics.df").toPath(),
                "{firstStart=0, pl\n".getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
        // The task is run directly and not waited for on its own schedule, so the kept line is
        // sent now.
        ActiveStatsUploadTask.ACTIVE_STATS_TASK.run();
        AccountRig.await(() -> received("POST /appStatistics/appActiveStatistics"), "kept statistics sent");
    }

    @Test
    public void tireAndCarInfoServicesBoundAndAnAbnormalReadingPostsItsEventAndReminder() throws Exception {
        // Sticky events and reminders are process-wide and would outlive earlier tests, so the
        // awaits below could pass on old values without this.
        EventBus.getDefault().removeAllStickyEvents();
        RemindCenter.getInstance().getRemindMap().clear();
        TpmsApp tpms = new TpmsApp();
        // A bindService with this action and package is answered with TpmsApp under this
        // component; it must be set up before start, because the service binds while it is
        // created.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("android.intent.action.TPService").setPackage("com.quamedex.tpms"),
                new ComponentName("com.quamedex.tpms", "com.quamedex.tpms.TPService"), tpms);
        CarInfoApp carInfo = new CarInfoApp();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.tw.carinfoservice.CarService.Bind").setPackage("com.tw.carinfoservice"),
                new ComponentName("com.tw.carinfoservice", "com.tw.carinfoservice.CarService"), carInfo);
        start();
        // Both callbacks must be registered first, or the reading would reach no one.
        AccountRig.await(() -> tpms.listener != null && carInfo.callback != null, "tire and car-info callbacks registered");
        TirePressureBean reading = new TirePressureBean();
        reading.setLocTire(2);
        reading.setBar(1.2);
        reading.setLowPressure(true);
        // A low-pressure reading for tire 2 at 1.2 bar, passed in through the TPMS callback the
        // service registered.
        tpms.report(reading);
        AccountRig.await(() -> EventBus.getDefault().getStickyEvent(TireConnectionEvent.class) != null, "tire event");
        // The sticky event carries the tire number and pressure of the reading.
        assertEquals(new TireConnectionEvent(true, false, 2, 1.2), EventBus.getDefault().getStickyEvent(TireConnectionEvent.class));
        // The tire reminder is turned from normal to not normal by the abnormal reading.
        assertEquals(false, RemindCenter.getInstance().getRemindMap().get("REMIND_TIRE_BUSINESS").isNormal());
    }

    private RecorderApp bindRecorder() {
        // Called before start, so the binding answer is ready when the service tries to bind the
        // recorder.
        RecorderApp recorder = new RecorderApp();
        ComponentName name = new ComponentName("com.quamedex.recorder", "com.quamedex.recorder.RecorderAidlService");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("android.intent.action.RecorderAidlService").setPackage("com.quamedex.recorder"), name, recorder);
        return recorder;
    }
}
