/*
 * Robolectric tests that host EventFragment alone in a bare FragmentActivity and check it against
 * a local BackendServer. They cover the first page of cards, which cards show the tag, the card
 * image download, and the marketing dialog opened by a card. The server and its base URL are
 * static, so they are started once and reused by every test in the class. setUp resets the process
 * state and points the settings at that URL before the application exists, then commits the
 * fragment at once. Each test first polls the adapter's data while idling the main looper, and
 * then forces a layout so the view holders exist.
 */
package event.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import cn.mellator.travel.FreshProcess;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

import app.stats.AdUrls;
import app.ui.MarketingDialog;
import backend.BackendServer;
import cn.mellator.travel.R;
import login.AccountRig;

/**
 * The Activities list against the backend stand-in (8 events, 6 a page; every third from the first
 * is in state "2"; the second has jumpType 2, the marketing dialog).
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "land")
public class EventFragmentTest {

    /** One stand-in for the class. */
    private static BackendServer server;
    /**
     * Doubles as the "already started" flag: it is null only before the first setUp of the class
     * run, so later tests reuse the same server.
     */
    private static String base;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        FreshProcess.reset();
        if (base == null) {
            server = new BackendServer();
            base = "http://127.0.0.1:" + server.start(0);
        }
        FreshProcess.settings(base);
        RuntimeEnvironment.getApplication();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment fragment = new EventFragment();
        // commitNow makes the fragment's view exist before the next line looks up the list in it.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        list = fragment.requireView().findViewById(R.id.list_view_df);
    }

    private List<?> data() {
        // The cast assumes the fragment set a BaseQuickAdapter on the list; getData is the list of
        // loaded items the cards are bound from.
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }

    /**
     * Polls at most 100 times with 50 ms sleeps, about 5 s in all, idling the main looper each
     * time so results posted by the loading thread are delivered. The final assert needs the exact
     * count, so too many items also fails.
     */
    private void waitForItems(int count) throws InterruptedException {
        for (int i = 0; i < 100 && data().size() != count; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, data().size());
    }


    @Test
    public void showsPageOneWithTheTagOnEventsInStateTwo() throws Exception {
        waitForItems(6);
        // The list is measured and laid out by hand at 1280 by 2000 so that holders for positions
        // 0 to 5 are bound; findViewHolderForAdapterPosition gives null for a position that has
        // not been laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1280, 2000);
        for (int i = 0; i < 6; i++) {
            View tag = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.iv_tag);
            // i % 3 == 0 picks positions 0 and 3, that is events 1 and 4; the others must be
            // INVISIBLE, not GONE, so a GONE tag also fails.
            assertEquals("event " + (i + 1), i % 3 == 0 ? View.VISIBLE : View.INVISIBLE, tag.getVisibility());
        }
    }

    private View card(int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1280, 2000);
        // Same forced layout as above, so the returned item view is bound and clickable.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void cardsShowTheStandInsImage() throws Exception {
        waitForItems(6);
        card(0);
        // the card is found again each time: a later layout pass may bind it to another view
        AccountRig.await(() -> {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(0);
            return holder != null && ((ImageView) holder.itemView.findViewById(R.id.image_pv)).getDrawable() != null;
        }, "first card's image");
        assertTrue(server.imagesServed.toString(), server.imagesServed.contains("event.png"));
    }

    @Test
    public void theTypeTwoEventOpensTheMarketingDialogWithMY001sImage() throws Exception {
        AdUrls.advertisementListUrl = base + "/ad/getAdvertisementList";
        waitForItems(6);
        card(1).performClick();
        // The cast fails with ClassCastException if the click opened any other kind of dialog.
        ImageView image = ((MarketingDialog) ShadowDialog.getLatestDialog()).getBinding().badgeView;
        AccountRig.await(() -> image.getDrawable() != null, "MY001's image");
        assertTrue(server.imagesServed.toString(), server.imagesServed.contains("marketing.png"));
    }

    @Test
    public void listFillsTheTabAndGivesTheCardImageItsSize() throws Exception {
        waitForItems(6);
        // No forced layout here: the sizes come from the activity's own layout pass run while
        // waitForItems idles the looper, so they show whether the list really fills the content
        // area.
        View image = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image_pv);
        assertTrue(list.getWidth() > 0);
        assertEquals(list.getWidth(), image.getWidth());
        assertTrue(image.getHeight() > 0);
    }
}
