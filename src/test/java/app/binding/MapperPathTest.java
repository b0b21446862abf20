/*
 * Inflates fragment_mine and trip_card through DataBindingUtil under the landscape and portrait
 * qualifiers. For each it checks which generated binding class comes back, that the Mine binding
 * has its headerView, and that a trip card rebinds after setSelected(true) and shows "0" in
 * actionView.
 */
package app.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.LayoutInflater;

import androidx.databinding.DataBindingUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.mellator.travel.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MapperPathTest {

    /**
     * Shared by both tests; only the expected binding classes differ between them.
     */
    private void check(Class<?> mineClass, Class<?> tripClass) {
        LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
        MineFragmentBinding mine = DataBindingUtil.inflate(inflater, R.layout.fragment_mine, null, false);
        assertEquals(mineClass, mine.getClass());
        assertNotNull(mine.headerView);
        TripCardBinding trip = DataBindingUtil.inflate(inflater, R.layout.trip_card, null, false);
        assertEquals(tripClass, trip.getClass());
        trip.setSelected(true);
        // Running the main looper lets the rebind queued by setSelected happen, so
        // hasPendingBindings is false only if that rebind has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(trip.hasPendingBindings());
        assertEquals("0", trip.actionView.getText().toString());
    }

    @Test
    @Config(qualifiers = "land")
    public void defaultLayouts() {
        // Landscape yields the MineMain and plain TripCard implementations, while portrait below
        // yields the Alt ones.
        check(MineMainBindingImpl.class, TripCardBindingImpl.class);
    }

    @Test
    @Config(qualifiers = "port")
    public void portLayouts() {
        check(MineAltBindingImpl.class, TripCardBindingAltImpl.class);
    }
}
