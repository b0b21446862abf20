/*
 * Opens MarketingActivity with a "flag" extra against a local BackendServer shared by the class,
 * and checks what shows once loading has ended: the icon view for "spring" and a "404" toast for
 * "autumn". Each test resets the singletons and rewrites user.properties before the Application is
 * created. It then follows loading through the data binding that the activity attaches to its
 * content root.
 */
package cn.mellator.travel.modular.marking;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;


import cn.mellator.travel.FreshProcess;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.binding.MainPanelBinding;
import backend.BackendServer;
import cn.mellator.travel.base.LoadingState;

/**
 * The marketing image screen against the backend stand-in (flag "spring" has an image).
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "land")
public class MarketingActivityTest {

    /** One stand-in for the class. */
    private static String base;

    @Before
    public void setUp() throws Exception {
        FreshProcess.reset();
        // The server is started once per class and never stopped; later tests reuse its port
        // through the static base.
        if (base == null) {
            base = "http://127.0.0.1:" + new BackendServer().start(0);
        }
        // user.properties is rewritten on every test, because each reset gives a new Application
        // that must read the file again.
        FreshProcess.settings(base);
        RuntimeEnvironment.getApplication();
    }

    private static MainPanelBinding open(String flag) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MarketingActivity.class).putExtra("flag", flag);
        Activity activity = Robolectric.buildActivity(MarketingActivity.class, intent).setup().get();
        View root = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // Data binding tags the root view with its binding, and that tag is how the test reaches
        // mState and iconView.
        MainPanelBinding binding = (MainPanelBinding) root.getTag(androidx.databinding.library.R.id.dataBinding);
        // Polls at most 100 times, 50 ms apart (about 5 s), while the state is missing or still
        // LOADING; the sleep lets network threads answer and idle runs what they posted to the
        // main thread. If time runs out, the binding is returned anyway and the caller's assertion
        // fails.
        for (int i = 0; i < 100 && (binding.mState == null || binding.mState.getState() == LoadingState.LOADING); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return binding;
    }

    @Test
    public void showsTheImageLookedUpByFlag() throws Exception {
        MainPanelBinding binding = open("spring");
        assertEquals(View.VISIBLE, binding.iconView.getVisibility());
    }

    @Test
    public void anErrorAnswerShowsTheToast() throws Exception {
        open("autumn");
        // The error answer for an unknown flag surfaces as the toast text, so the status code
        // itself is what the user sees.
        assertEquals("404", ShadowToast.getTextOfLatestToast());
    }
}
