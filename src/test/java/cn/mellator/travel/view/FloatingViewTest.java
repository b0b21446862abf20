/*
 * Feeds a FloatingView two location points and checks the mileage, drive-time and average-speed
 * texts it derives from them.
 */
package cn.mellator.travel.view;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import cn.mellator.travel.FreshProcess;
import cn.mellator.travel.R;
import cn.mellator.travel.bean.LocationInfo;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * LazyApplication ON defers creating the Robolectric application until first use;
 * FreshProcess.reset() runs before each test, ahead of building any view.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class FloatingViewTest {

    @Before
    public void setUp() {
        FreshProcess.reset();
    }

    @Test
    public void summarisesTheTripFromItsPoints() {
        FloatingView view = new FloatingView(RuntimeEnvironment.getApplication());
        // 0.01 degree of longitude on the equator is about 1.112 km; two points count as 20 s.
        view.setLocationInfoList(Arrays.asList(
                new LocationInfo(0, 0, 0L), new LocationInfo(0, 0.01, 10_000L)));

        // Distance shows two decimals, so about 1.1119 km reads 1.11. The 20 s is 0.0056 h and
        // reads 0.01. The speed, 1.1119 ÷ (20 / 3600) ≈ 200.15, comes from the unrounded values,
        // since 1.11 ÷ 0.01 would give 111.
        assertEquals("行驶：1.11 km", text(view, R.id.tv_mileage));
        assertEquals("耗时：0.01 h", text(view, R.id.tv_drive_time));
        assertEquals("平均速度：200.15 km/h", text(view, R.id.tv_average_speed));
    }

    private static String text(FloatingView view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
