/*
 * Runs CarService as it starts after CarApplication. setUp resets the singletons, writes
 * user.properties with both domains on a new BackendServer, creates the Application and then the
 * service. Each test therefore gets a freshly created service in which no user is logged in. The
 * tests check the foreground notification, that a pushed media frame is dropped while a
 * car-setting frame still reaches TWUtil, and that repeated recorder connect callbacks leave the
 * connection marked.
 */
package cn.mellator.travel.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.os.Environment;
import android.os.IInterface;
import android.os.Parcel;
import android.tw.john.TWUtil;
import android.util.Base64;

import org.junit.After;
import cn.mellator.travel.FreshProcess;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

import backend.BackendServer;
import cn.mellator.travel.bean.EmqMessage;

/**
 * CarService as CarApplication starts it.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CarServiceTest {

    private BackendServer backend;
    private CarService service;

    @Before
    public void setUp() throws Exception {
        // One process runs CarApplication.onCreate once; the SDK singletons refuse a second set-up.
        FreshProcess.reset();
        backend = new BackendServer();
        String base = "http://127.0.0.1:" + backend.start(0);
        File file = new File(Environment.getExternalStorageDirectory(), "QuameDex/user.properties");
        file.getParentFile().mkdirs();
        try (Writer out = new FileWriter(file)) {
            // Both DOMAIN_NAME and API_DOMAIN_NAME point at this server; unlike
            // FreshProcess.settings, ApiUrls is not moved here.
            out.write("DOMAIN_NAME=" + base + "\nAPI_DOMAIN_NAME=" + base + "\n");
        }
        // The Application must exist before the service so that its onCreate has read the file and
        // set up the singletons the service uses.
        RuntimeEnvironment.getApplication();
        service = Robolectric.buildService(CarService.class).create().get();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static EmqMessage message(String code, String json) {
        String body = Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
        // Same layout as the pushes in CarServiceJobsTest: code, a 10-character field, an
        // 8-character field, then URL-safe Base64 JSON on one line.
        return EmqMessage.create(code + "0000000001" + "00000000" + body);
    }

    @Test
    public void startsInForegroundAndHandlesCarSettingsButNoMediaKeysWhenLoggedOut() {
        Notification notification = shadowOf(service).getLastForegroundNotification();
        // The service must have called startForeground with id 1 and a notification whose text is
        // "Car Service".
        assertEquals(1, shadowOf(service).getLastForegroundNotificationId());
        assertEquals("Car Service", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        TWUtil.written.clear();
        // No token is saved in this class, so the logged-out service drops this frame and TWUtil
        // gets no write.
        service.receiveMqMessage(null, message("0906", "{\"uid\":\"1\",\"action\":\"next\",\"ts\":\"1\"}"));
        assertTrue(TWUtil.written.isEmpty());

        service.receiveMqMessage(null, message("0910", "{\"navigationChannel\":1}"));
        // Unlike the media frame, this one is handled without a login and gives exactly one write
        // of these three ints.
        assertEquals(1, TWUtil.written.size());
        assertArrayEquals(new int[]{260, 1, 3}, TWUtil.written.get(0));
    }

    @Test
    public void recorderConnectCallbackMarksTheRecorderConnectedOnce() throws Exception {
        IInterface callback = service.recorderCallback;
        // The same connect transaction is sent twice, so the asserts below also cover a repeated
        // call.
        for (int i = 0; i < 2; i++) {
            Parcel data = Parcel.obtain();
            data.writeInterfaceToken("cn.mellator.recorder_sdk.RecoderDataListener");
            data.writeInt(1);
            Parcel reply = Parcel.obtain();
            // transact returns true only when the binder handled this code.
            assertTrue(callback.asBinder().transact(2, data, reply, 0));
            reply.setDataPosition(0);
            // The reply is rewound first; readException then throws if the callback wrote an
            // exception into it.
            reply.readException();
        }
        assertTrue(service.recorderConnected);
        assertEquals(1, service.connectState);
    }
}
