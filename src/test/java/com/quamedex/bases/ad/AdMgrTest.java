/*
 * Robolectric tests of the ad manager against a local HTTP backend that is started on a free
 * loopback port before each test and stopped after it. Each test builds an AdMgr whose config
 * points at that server, or drives the settings screen. It then pumps the main looper until a
 * callback or an image arrives. The tests cover slots whose adverts are all outside their time
 * window, the cached answer while the server is down, the feedback dialog's QR image, and an app
 * click falling back to the browser. AdMgr.context, ConfigPrefs.prefs and
 * AdUrls.advertisementListUrl are static and outlive a test, so setUp resets the first two.
 */
package com.quamedex.bases.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Pair;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import ad.space.AdContent;
import app.http.Callback;
import app.stats.AdUrls;
import app.travel.util.ConfigPrefs;
import app.ui.FeedbackDialog;
import app.upgrade.UpgradeManager;
import backend.BackendServer;
import cn.mellator.travel.R;
import setting.SettingFragment;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdMgrTest {

    private Application app;
    private BackendServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Static context, assigned before any AdMgr is built so that every manager in these tests
        // sees the Robolectric application.
        AdMgr.context = app;
        // Cleared so that the real preferences assigned by the feedback test do not carry over
        // into later tests.
        ConfigPrefs.prefs = null;
        server = new BackendServer();
        // start(0) lets the server pick a free port and returns the bound one.
        base = "http://127.0.0.1:" + server.start(0) + "/";
    }

    @After
    public void tearDown() {
        // BackendServer.stop nulls its server after stopping, so this second stop is harmless
        // after cachedAnswerIsUsedWhileTheServerIsDown has already stopped it.
        server.stop();
    }

    /**
     * Each call builds a new AdMgr with a fixed signing pair, no image loader and no location
     * provider. The local ad route answers 400 unless asId, appKey and sign are all present.
     */
    private AdMgr manager() {
        return new AdMgr(new AdMgr.Config() {
            @Override
            protected Pair<String, String> getAppSigInfo() {
                return new Pair<>("temp", "temp");
            }

            @Override
            protected String adContentUrl() {
                return base + "ad/getAdvertisementList";
            }

            @Override
            protected String statisticsReportUrl() {
                return base + "ad/uploadDateLogs";
            }

            @Override
            protected IImageLoader getImageLoader() {
                return null;
            }

            @Override
            protected LocationProvider getLocationProvider() {
                return null;
            }

            @Override
            protected String getChannelType() {
                return "topway";
            }
        });
    }

    /**
     * Holds the result in a one-element array because the anonymous callback can capture only
     * effectively final locals. onFailure is ignored, so a failure surfaces as the assertNotNull
     * below once the polling runs out.
     */
    private static AdContent fetch(AdMgr manager, String asId) throws InterruptedException {
        AdContent[] result = new AdContent[1];
        AdMgr.AdRequest.Builder builder = new AdMgr.AdRequest.Builder(asId);
        builder.callback = new Callback<AdContent>() {
            @Override
            public void onSuccess(AdContent content) {
                result[0] = content;
            }

            @Override
            public void onFailure(Exception e) {
            }
        };
        builder.submit(manager);
        // Polls up to 200 rounds of 20 ms, about 4 s. Idling runs tasks posted to the main looper,
        // and the sleep gives background request threads time to finish.
        for (int i = 0; i < 200 && result[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull("no result for " + asId, result[0]);
        return result[0];
    }

    @Test
    @Config(qualifiers = "land")
    public void feedbackShowsFirstDefaultAdvertOfMY004() throws Exception {
        // AdUrls takes its base once per class loader, which other tests may have set.
        AdUrls.advertisementListUrl = base + "ad/getAdvertisementList";
        // The feedback dialog path uses UpgradeManager's application and a real "config"
        // preferences file, so both are set before the screen is built.
        UpgradeManager.getInstance().application = app;
        ConfigPrefs.prefs = app.getSharedPreferences("config", Context.MODE_PRIVATE);

        SettingFragment settings = new SettingFragment();
        // setup() takes the activity through create, start and resume, so commitNow can attach the
        // fragment and requireView has a view.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, settings).commitNow();
        settings.requireView().findViewById(R.id.firmware_button).performClick();
        // The click must have shown a FeedbackDialog; any other latest dialog fails here with a
        // cast error.
        ImageView qrCode = ((FeedbackDialog) ShadowDialog.getLatestDialog()).getBinding().thumbView;
        for (int i = 0; i < 200 && qrCode.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        // imagesServed logs every /img/ request in order, so this list proves exactly one image
        // was fetched.
        assertEquals(List.of("service-qr.png"), server.imagesServed);
        assertEquals(200, qrCode.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void slotWithAllAdvertsOutsideTheirTimeWindowShowsNone() throws Exception {
        AdContent content = fetch(manager(), "MY009");

        // stt true means the slot answered with content, yet both advert lists come back empty.
        assertTrue(content.stt);
        assertTrue(content.defaultAdverts.isEmpty());
        assertTrue(content.marketingAdverts.isEmpty());
        assertTrue(content.getAdverts().isEmpty());
    }

    @Test
    public void cachedAnswerIsUsedWhileTheServerIsDown() throws Exception {
        AdMgr manager = manager();
        // The same manager is used again after the server stops, so its second fetch can come from
        // what the first one stored.
        assertEquals("network", fetch(manager, "MY004").sourceType);
        server.stop();

        AdContent cached = fetch(manager, "MY004");
        assertEquals("cache", cached.sourceType);
        assertEquals("4002", cached.defaultAdverts.get(0).adId);

        // MY001 was never fetched, so there is nothing to fall back on. The callback still
        // succeeds, with sourceType "unknown" and no adverts.
        AdContent never = fetch(manager, "MY001");
        assertEquals("unknown", never.sourceType);
        assertTrue(never.getAdverts().isEmpty());
    }

    @Test
    public void appClickFallsBackToTheBrowserAndReportsIt() {
        Advert advert = new Advert();
        advert.interactiveMode = "app";
        // appAction and marketAction are empty and no.such.app is not installed, which leaves
        // browserAction as the only usable target.
        advert.interactiveUrl = "{\"appAction\":\"\",\"appHome\":\"no.such.app\",\"marketAction\":\"\","
                + "\"browserAction\":\"http://ads.stand-in/page/marketing.html\"}";
        Object[] reported = new Object[2];

        // The lambda receives the success flag and the jump kind the handler reports, and stores
        // them in the reported array.
        boolean handled = new InternalAdvClickHandler().onClickHandle(app, manager(), advert,
                (success, jump) -> {
                    reported[0] = success;
                    reported[1] = jump;
                }, null);

        assertTrue(handled);
        assertEquals(true, reported[0]);
        assertEquals("h5", reported[1]);
        // The handler started its activity on the application, so the browser intent is read from
        // the application's shadow.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("http://ads.stand-in/page/marketing.html", started.getDataString());
    }
}
