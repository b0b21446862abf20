/*
 * Checks how AdContent picks which adverts to show and how AdParser sorts and filters parsed
 * adverts. The first test builds a "fixed" AdContent directly, giving it a rotation length in days
 * and a start time, and reads the first advert that getAdverts returns. The second test builds a
 * JSON body and runs it through AdParser.parseAdBody with an AdMgr whose config hooks all return
 * null, then reads the sorted defaultAdverts. The second test relies on static state: it sets
 * AdMgr.context and sets ConfigPrefs.prefs to null at its start and end, and a stored
 * "ActivateTime" value decides whether the activated advert is kept.
 */
package ad.space;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.travel.util.ConfigPrefs;
import com.quamedex.bases.ad.AdMgr;
import com.quamedex.bases.ad.AdParser;
import com.quamedex.bases.ad.Advert;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdContentRulesTest {

    /**
     * Milliseconds in a day. The tests use half-day offsets such as 5 * DAY / 2, so each start
     * time sits mid-day and well away from a day boundary.
     */
    private static final long DAY = 86400000L;

    /**
     * Builds one Advert per id, each with weight "1". A call with no ids gives an empty list,
     * which the tests use to mean "no marketing adverts".
     */
    private static List<Advert> adverts(String... ids) {
        List<Advert> list = new ArrayList<>();
        for (String id : ids) {
            Advert advert = new Advert();
            advert.adId = id;
            advert.weight = "1";
            list.add(advert);
        }
        return list;
    }

    /**
     * Only the rotation length, the start time and the two lists vary. The unit "MY005", the type
     * "fixed" and the other arguments are the same for every case.
     */
    private static AdContent fixed(int number, long time, List<Advert> marketing, List<Advert> defaults) {
        return new AdContent("MY005", true, false, false, null, null, "fixed", "5", null, null, number, time,
                marketing, defaults);
    }

    @Test
    public void fixedRotationShowsEachDefaultAdvertForNumberDays() {
        long now = System.currentTimeMillis();
        // 2.5 days in: the third day falls in the second advert's two days.
        assertEquals("b", fixed(2, now - 5 * DAY / 2, adverts(), adverts("a", "b", "c")).getAdverts().get(0).adId);
        // Half a day in is still the first day, so the first advert "a" is shown.
        assertEquals("a", fixed(2, now - DAY / 2, adverts(), adverts("a", "b", "c")).getAdverts().get(0).adId);
        // 5.5 days in is five full days; at two days per advert that passes "a" and "b", so "c" is
        // shown.
        assertEquals("c", fixed(2, now - 11 * DAY / 2, adverts(), adverts("a", "b", "c")).getAdverts().get(0).adId);
        // A start in the future or no rotation length keeps the first.
        assertEquals("a", fixed(2, now + DAY, adverts(), adverts("a", "b", "c")).getAdverts().get(0).adId);
        assertEquals("a", fixed(0, now - 5 * DAY / 2, adverts(), adverts("a", "b", "c")).getAdverts().get(0).adId);
        // Marketing adverts come before the default ones, the first one alone.
        AdContent marketing = fixed(2, now - 5 * DAY / 2, adverts("m1", "m2"), adverts("a", "b"));
        assertEquals(1, marketing.getAdverts().size());
        assertEquals("m1", marketing.getAdverts().get(0).adId);
    }

    /**
     * Builds one resultList entry for unit "MY004". Only the id, weight, type and actStt vary, and
     * the content URL is made from the id.
     */
    private static JSONObject advert(String id, String weight, String type, String actStt) throws Exception {
        return new JSONObject().put("asId", "MY004").put("adId", id).put("weight", weight).put("skip", "0")
                .put("interactiveMode", "image").put("type", type).put("content", "http://x/" + id)
                .put("interactiveUrl", "").put("updTime", "").put("name", id).put("closeStt", "0")
                .put("startTime", "").put("endTime", "").put("describe", "").put("actStt", actStt);
    }

    /**
     * Wraps the list in a "rotation" body with stt true and parses it for unit "MY004" with the
     * source "network". Every AdMgr.Config hook returns null.
     */
    private static AdContent parse(JSONArray list) throws Exception {
        JSONObject body = new JSONObject().put("type", "rotation").put("duration", "5").put("stt", true)
                .put("resultList", list);
        return AdParser.parseAdBody(new AdMgr(new AdMgr.Config() {
            @Override
            protected android.util.Pair<String, String> getAppSigInfo() {
                return null;
            }

            @Override
            protected String adContentUrl() {
                return null;
            }

            @Override
            protected String statisticsReportUrl() {
                return null;
            }

            @Override
            protected com.quamedex.bases.ad.IImageLoader getImageLoader() {
                return null;
            }

            @Override
            protected com.quamedex.bases.ad.LocationProvider getLocationProvider() {
                return null;
            }

            @Override
            protected String getChannelType() {
                return null;
            }
        }), "MY004", "network", new JSONObject().put("body", body));
    }

    @Test
    public void advertsAreSortedByWeightAndActivatedOnesNeedAnActivatedUnit() throws Exception {
        // The application is set as AdMgr.context, and ConfigPrefs.prefs is set to null so the
        // first parse starts without a prefs object left from earlier.
        Application app = RuntimeEnvironment.getApplication();
        AdMgr.context = app;
        ConfigPrefs.prefs = null;
        // The list has two plain default adverts (weights 2 and 7), one activated default advert
        // (weight 9) and one marketing advert.
        JSONArray list = new JSONArray().put(advert("low", "2", "default", "0"))
                .put(advert("high", "7", "default", "0"))
                .put(advert("activated", "9", "default", "1"))
                .put(advert("market", "1", "marketing", "0"));

        AdContent content = parse(list);
        // With no activation time stored, the weight-9 activated advert is dropped. The two that
        // remain are ordered by weight from highest to lowest: "high" (7), then "low" (2).
        assertEquals("high", content.defaultAdverts.get(0).adId);
        assertEquals("low", content.defaultAdverts.get(1).adId);
        assertEquals(2, content.defaultAdverts.size());
        // The marketing advert stays out of defaultAdverts, but getAdverts returns it.
        assertEquals("market", content.getAdverts().get(0).adId);

        // Once an activation time is stored, a new parse keeps the activated advert, and its
        // weight of 9 puts it ahead of "high".
        ConfigPrefs.putLong(app, "ActivateTime", 1700000000000L);
        assertEquals("activated", parse(list).defaultAdverts.get(0).adId);
        // Set back to null so later tests do not see this test's prefs object.
        ConfigPrefs.prefs = null;
    }
}
