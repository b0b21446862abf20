package cn.mellator.travel;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Collections;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.Writer;

import backend.BackendServer;
import login.AccountRig;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the backend stand-in on a loopback port, points user.properties at it, lets Robolectric
 * create the manifest's Application and launch the launcher activity on a 1024x600 head-unit screen, and saves the
 * screen as a PNG.
 * Run with {@code mvn -B test -Dtest=StartHarness} (left out of the plain test run).
 */
@RunWith(StartHarness.Runner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class StartHarness {

    /**
     * The app's package "fonts" (target/classes/fonts) hides the native runtime's fonts/ folder from
     * Robolectric's font loading; a copy in target/test-classes comes first on the class path.
     */
    public static class Runner extends RobolectricTestRunner {
        /**
         * The copy runs in the runner's constructor, before any test's sandbox loads fonts.
         */
        public Runner(Class<?> testClass) throws Exception {
            super(testClass);
            // The class path root of Runner, which is target/test-classes in a Maven build.
            File out = new File(new File(Runner.class.getProtectionDomain().getCodeSource().getLocation().toURI()),
                    "fonts");
            for (URL url : Collections.list(Runner.class.getClassLoader().getResources("fonts/"))) {
                // Only fonts/ folders inside jars are copied. Once out exists, later jars and
                // later runs are skipped, so only the first jar's fonts are copied.
                if (out.isDirectory() || !"jar".equals(url.getProtocol())) {
                    continue;
                }
                out.mkdirs();
                JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
                for (JarEntry entry : Collections.list(jar.entries())) {
                    if (entry.getName().startsWith("fonts/") && !entry.isDirectory()) {
                        try (InputStream in = jar.getInputStream(entry)) {
                            // substring(6) drops the six characters of "fonts/". Files.copy throws
                            // FileAlreadyExistsException if the target file exists.
                            Files.copy(in, new File(out, entry.getName().substring(6)).toPath());
                        }
                    }
                }
            }
        }
    }

    @Test
    public void start() throws Exception {
        BackendServer backend = new BackendServer();
        String base = "http://127.0.0.1:" + backend.start(0);
        System.out.println("START backend on " + base);
        File props = new File(Environment.getExternalStorageDirectory(), "QuameDex/user.properties");
        props.getParentFile().mkdirs();
        try (Writer out = new FileWriter(props)) {
            // Every domain points at the one local server. AD_DOMAIN_NAME ends with "/", and
            // LOG_UPLOAD_URL names its path.
            out.write("DOMAIN_NAME=" + base + "\nOS_DOMAIN_NAME=" + base + "\nAPI_DOMAIN_NAME=" + base
                    + "\nAD_DOMAIN_NAME=" + base + "/\nLOG_UPLOAD_URL=" + base + "/log/upload\nLOG=true\n");
        }
        try {
            // As the system does: bindService of the app's own manifest services hands over their real binders.
            System.setProperty("robolectric.bindRealServices", "true");
            Application app = RuntimeEnvironment.getApplication();
            System.out.println("START application " + app.getClass().getName() + " created");
            AccountRig.headUnit(app);
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            String name = launch.getComponent().getClassName();
            // The launcher class comes from the manifest's launch intent, so a renamed launcher
            // needs no change here.
            Class<? extends Activity> launcher = Class.forName(name).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            // About 2 s of real time in 20 steps, for background loads to answer and their posted
            // UI updates to run.
            for (int i = 0; i < 20; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(100);
            }
            View root = activity.getWindow().getDecorView();
            // The decor view has the size set by the qualifiers, 1024x600 dp at mdpi, which is
            // 1024x600 pixels.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // Relative to the working directory, which is the module root under Maven.
            File png = new File("target/start-screen.png").getAbsoluteFile();
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("START screen saved to " + png);
        } finally {
            // The server stops even if start-up or drawing throws.
            backend.stop();
        }
    }
}
