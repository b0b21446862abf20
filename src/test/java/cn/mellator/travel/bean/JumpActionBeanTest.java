/*
 * Checks the order in which JumpActionBean.jump tries its targets. Each test registers activity
 * handlers for chosen URIs in Robolectric's package manager, calls jump on a type-1 bean and reads
 * the started intents back from the shadow application. setUp makes unresolved intents fail, so
 * only URIs given a handler can open. The tests therefore see which target jump settles on and
 * that it starts exactly one activity.
 */
package cn.mellator.travel.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

import app.log.AppUtils;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JumpActionBeanTest {

    private Application app;
    private ShadowApplication shadowApp;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Each test has its own application; the helper keeps the first one it found.
        AppUtils.application = app;
        shadowApp = shadowOf(app);
        // Intents that nothing on the device handles fail as they would on a device.
        shadowApp.checkActivities(true);
    }

    /**
     * Registers an activity for ACTION_VIEW on exactly this URI, so that URI resolves while every
     * other target of the bean stays unhandled.
     */
    private void installHandlerFor(String uri) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example.handler";
        info.activityInfo.name = "com.example.handler.Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), info);
    }

    private static JumpActionBean typeOne() {
        return new JumpActionBean(1, "com.example.svc", "examplesvc://page/1", "com.example.store",
                "examplestore://app/1", "https://example.com/svc/1", "https://example.com/img/1.png");
    }

    @Test
    public void withNoAppInstalledFallsThroughToTheWebPage() {
        // Only the web URL resolves, so the app and store targets both fail and jump must reach
        // the web page as its single started activity.
        installHandlerFor("https://example.com/svc/1");
        typeOne().jump(app);
        Intent started = shadowApp.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse("https://example.com/svc/1"), started.getData());
        assertNull(shadowApp.getNextStartedActivity());
    }

    @Test
    public void stopsAtTheFirstTargetThatOpens() {
        // The app URI and the web URL both resolve, and the app URI wins because it comes first in
        // jump's order; the null check proves the web page was not opened as well.
        installHandlerFor("examplesvc://page/1");
        installHandlerFor("https://example.com/svc/1");
        typeOne().jump(app);
        assertEquals(Uri.parse("examplesvc://page/1"), shadowApp.getNextStartedActivity().getData());
        assertNull(shadowApp.getNextStartedActivity());
    }
}
