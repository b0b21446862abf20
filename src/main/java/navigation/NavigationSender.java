package navigation;

import android.content.Intent;

import app.log.AppUtils;
import location.NavigationTarget;

/**
 * Hands a destination to the car navigation app by its standard broadcast (route to a point).
 */
public class NavigationSender {
    public void send(NavigationTarget target) {
        Intent intent = new Intent("AUTONAVI_STANDARD_BROADCAST_RECV");
        intent.putExtra("KEY_TYPE", 10038);
        intent.putExtra("POINAME", target.name);
        intent.putExtra("LAT", target.latitude);
        intent.putExtra("LON", target.longitude);
        intent.putExtra("DEV", 0);
        intent.putExtra("STYLE", 0);
        intent.putExtra("SOURCE_APP", AppUtils.getApplication().getPackageName());
        // A plain broadcast: nothing reports whether the navigation app received it.
        AppUtils.getApplication().sendBroadcast(intent);
    }
}
