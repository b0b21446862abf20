/*
 * Builds a SelectRecorderView with a listener and inflates its content through createContentView
 * with a DialogInterface stub. It then clicks positive and then negative. One recorded string
 * shows both which listener method each button calls and that the dialog is dismissed after it.
 */
package cn.mellator.travel.view;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import cn.mellator.travel.FreshProcess;
import cn.mellator.travel.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SelectRecorderViewTest {

    /**
     * Shared log: each callback appends a word and a space, so the order of calls can be compared
     * as one string.
     */
    private final StringBuilder events = new StringBuilder();

    @Before
    public void setUp() {
        FreshProcess.reset();
    }

    @Test
    public void eachButtonReportsToTheListenerThenDismisses() {
        Context context = RuntimeEnvironment.getApplication();
        SelectRecorderView view = new SelectRecorderView(context, new SelectRecorderView.SelectRecorderListener() {
            @Override
            public void onPrimaryClick() {
                events.append("primary ");
            }

            @Override
            public void onSecondaryClick() {
                events.append("secondary ");
            }
        });
        // Only dismiss records anything; a call to cancel would leave no trace in the log.
        View root = view.createContentView(context, new DialogInterface() {
            @Override
            public void cancel() {
            }

            @Override
            public void dismiss() {
                events.append("dismiss ");
            }
        });

        root.findViewById(R.id.positive).performClick();
        root.findViewById(R.id.negative).performClick();

        // Each "primary" or "secondary" comes before its "dismiss", so for each button the
        // listener runs before the dismissal.
        assertEquals("primary dismiss secondary dismiss ", events.toString());
    }
}
