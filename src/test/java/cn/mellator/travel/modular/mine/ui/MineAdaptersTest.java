/*
 * Binds one item into each of the Mine tab's two BaseQuickAdapter lists and reads the text of the
 * drawn row. firstRow hosts the adapter in a RecyclerView, hands it a one-element list and forces
 * measure and layout so the first view holder exists. tpms builds the ServiceDetailsBean both
 * tests share, varying only its code.
 */
package cn.mellator.travel.modular.mine.ui;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import cn.mellator.travel.R;
import cn.mellator.travel.bean.MineServiceBean;
import cn.mellator.travel.bean.ServiceDetailsBean;
import com.chad.library.adapter.base.BaseQuickAdapter;

/** The Mine tab's module and service lists draw their rows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MineAdaptersTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Attaching the adapter, giving it data and then laying out at a fixed 800 by 600 makes the
     * RecyclerView create and bind position 0 synchronously; without the layout pass,
     * findViewHolderForAdapterPosition(0) would find no holder and the call on it would throw.
     */
    private <T> View firstRow(BaseQuickAdapter<T, ?> adapter, T item) {
        RecyclerView list = new RecyclerView(app);
        list.setLayoutManager(new LinearLayoutManager(app));
        list.setAdapter(adapter);
        List<T> items = new ArrayList<>();
        items.add(item);
        adapter.setNewInstance(items);
        // Zero measure specs are UNSPECIFIED; the explicit layout bounds that follow decide the
        // visible area.
        list.measure(0, 0);
        list.layout(0, 0, 800, 600);
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    private static ServiceDetailsBean tpms(String code) {
        // The first argument is the row name the service test reads back, and the code argument is
        // the only part callers vary.
        return new ServiceDetailsBean("Tires", "TPMS", null, "", null, code, null, null, null, null, false, false);
    }

    @Test
    public void aModuleWithServicesShowsItsTitle() {
        List<ServiceDetailsBean> services = new ArrayList<>();
        services.add(tpms("1"));
        // The module holds one service with code 1, and only the module title bound by MineAdapter
        // is checked.
        View row = firstRow(new MineAdapter(), new MineServiceBean("1", "Car services", 0, services, 0));
        assertEquals("Car services", ((TextView) row.findViewById(R.id.service_title_tv)).getText().toString());
    }

    @Test
    public void aTirePressureRowShowsItsStatus() {
        // With code 2, the service row is expected to show the tirepressure_abnormal text in its
        // status field next to the name.
        View row = firstRow(new MineServiceAdapter(), tpms("2"));
        assertEquals("Tires", ((TextView) row.findViewById(R.id.service_name)).getText().toString());
        assertEquals(app.getString(R.string.tirepressure_abnormal),
                ((TextView) row.findViewById(R.id.service_status)).getText().toString());
    }
}
