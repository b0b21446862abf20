/*
 * Hosts EquityFragment in a plain FragmentActivity against a local BackendServer shared by the
 * class and checks its paged grid: a first page of 8, a second page that brings it to 11 and ends
 * paging, and a details row that a tap inserts after the row of the tapped icon and a second tap
 * removes. Each test resets the singletons and writes user.properties before the Application is
 * created. It then adds the fragment with commitNow and keeps its RecyclerView. waitForItems polls
 * until the adapter data reaches the expected size.
 */
package equity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;

import cn.mellator.travel.FreshProcess;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.util.List;

import backend.BackendServer;
import cn.mellator.travel.R;
import cn.mellator.travel.bean.EquityBean;

/**
 * The Benefits grid against the backend stand-in (11 equities, 8 a page).
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
// A short screen, so that only the first row shows and the next page waits for a scroll.
@Config(qualifiers = "w640dp-h160dp-land")
public class EquityFragmentTest {

    /** One stand-in for the class. */
    private static String base;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        FreshProcess.reset();
        if (base == null) {
            // Started once per class and never stopped; later tests reuse it through the static
            // base.
            base = "http://127.0.0.1:" + new BackendServer().start(0);
        }
        FreshProcess.settings(base);
        RuntimeEnvironment.getApplication();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment fragment = new EquityFragment();
        // commitNow adds the fragment at once, so requireView on the next line already has the
        // list.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        list = fragment.requireView().findViewById(R.id.list_view);
    }

    private List<?> data() {
        // This is the adapter's data list: the header is not in it, but an open details row is, so
        // every count below includes it.
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }

    private void waitForItems(int count) throws InterruptedException {
        // Polls at most 100 times, 50 ms apart (about 5 s), running main-looper work each time;
        // the assertion then reports the count actually reached.
        for (int i = 0; i < 100 && data().size() != count; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, data().size());
    }


    @Test
    public void loadsPageOneThenPageTwoOnLoadMoreThenStops() throws Exception {
        waitForItems(8);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // On this short screen no scroll reaches the end, so loading the next page is started
        // directly.
        adapter.getLoadMoreModule().loadMoreToLoading();
        waitForItems(11);
        // Page 2 is the last (11 of 11): paging ends.
        assertEquals(LoadMoreStatus.End, adapter.getLoadMoreModule().getLoadMoreStatus());
    }

    @Test
    public void aTapOpensTheDetailsRowUnderTheIconAndASecondTapClosesIt() throws Exception {
        waitForItems(8);
        // Adapter position 2 is the second icon (the header comes first).
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        waitForItems(9);
        // The details row follows the first row of four icons, and copies the tapped one.
        EquityBean details = (EquityBean) data().get(4);
        assertTrue(details.isDetails());
        assertEquals("Benefit 2", details.getName());
        // A tap on the same icon closes its details, and the data goes back to 8.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        waitForItems(8);
    }

    @Test
    public void aTapBelowOpenDetailsOpensThemUnderTheTappedRow() throws Exception {
        waitForItems(8);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        adapter.getLoadMoreModule().loadMoreToLoading();
        waitForItems(11);
        View icon = new View(list.getContext());
        // onItemClick gets data positions, not adapter positions: 1 is Benefit 2, whose details go
        // in at 4 and bring the list from 11 to 12.
        adapter.getOnItemClickListener().onItemClick(adapter, icon, 1);
        waitForItems(12);
        // With the details at 4, Benefit 8 (index 8) ends the second row: its details follow it.
        adapter.getOnItemClickListener().onItemClick(adapter, icon, 8);
        // This is checked without waiting, so the click must change the data at once. The
        // assertion expects only one details row: the one at 4 goes, Benefit 8 ends the second row
        // at index 7, and its details take index 8.
        assertTrue(((EquityBean) data().get(8)).isDetails());
    }
}
