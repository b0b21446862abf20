/*
 * Builds an EventAdapter over four events whose states are "2", "1", "2" and "0", then creates and
 * binds a holder for each position. It checks that the iv_tag view is VISIBLE only for state "2".
 */
package cn.mellator.travel.modular.event.ui;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import cn.mellator.travel.R;
import cn.mellator.travel.bean.EventBean;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventAdapterTest {

    @Test
    public void showsTheTagOnlyOnEventsInStateTwo() {
        List<EventBean> events = new ArrayList<>();
        // These states fill the fourth constructor argument, so the expected tags are VISIBLE,
        // INVISIBLE, VISIBLE, INVISIBLE; a hidden tag must be INVISIBLE, not GONE.
        String[] states = {"2", "1", "2", "0"};
        for (int i = 0; i < states.length; i++) {
            events.add(new EventBean("b" + i, "Event " + i, "https://example.com/event/" + i + ".png", states[i], null));
        }
        EventAdapter adapter = new EventAdapter();
        adapter.setList(events);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        for (int i = 0; i < states.length; i++) {
            // Each position gets a fresh holder made for its own view type, so one binding cannot
            // leak into the next check.
            BaseViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(i));
            adapter.onBindViewHolder(holder, i);
            int expected = states[i].equals("2") ? View.VISIBLE : View.INVISIBLE;
            assertEquals("event " + i, expected, holder.getView(R.id.iv_tag).getVisibility());
        }
    }
}
