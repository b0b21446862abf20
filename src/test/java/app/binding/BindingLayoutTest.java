/*
 * Robolectric tests that inflate one layout under landscape and portrait qualifiers and check that
 * the matching binding class binds it. Each test reads the root's layout tag to tell which
 * resource variant was picked. assertBound then checks the views, the binding tag on the root and
 * the pending-rebind state.
 */
package app.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.mellator.travel.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BindingLayoutTest {

    private View inflate(int layoutId) {
        return LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(layoutId, null, false);
    }

    private static void assertBound(PressBindingBase binding, View root) {
        assertSame(root.findViewById(R.id.close_button), binding.iconView);
        assertSame(root.findViewById(R.id.title_view), binding.titleView);
        assertSame(root.findViewById(R.id.subtitle_view), binding.subtitleView);
        // The binding must register itself on the root under the data-binding id.
        assertSame(binding, root.getTag(androidx.databinding.library.R.id.dataBinding));
        assertTrue(binding.hasPendingBindings());
        // Idling the main looper runs the rebind that the constructor requested, after which no
        // bindings are pending.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(binding.hasPendingBindings());
    }

    @Test
    @Config(qualifiers = "land")
    public void defaultLayoutBindsViewsByIdAndRebinds() {
        View root = inflate(R.layout.dialog_settings_network);
        // The tag names the resource folder, which shows that the land configuration picked the
        // default layout rather than the port one.
        assertEquals("layout/dialog_device_no_network_0", root.getTag());
        assertBound(new MineHeaderBinding(null, root), root);
    }

    @Test
    @Config(qualifiers = "port")
    public void portLayoutBindsViewsByIdAndRebinds() {
        View root = inflate(R.layout.dialog_settings_network);
        assertEquals("layout-port/dialog_device_no_network_0", root.getTag());
        assertBound(new MineHeaderCompatBinding(null, root), root);
    }
}
