/*
 * Collects report parameters in a mutable map; toMap hands out a separate copy.
 */
package http;

import java.util.HashMap;
import java.util.Map;

/**
 * Parameters of one app-active report.
 */
public class ActiveStatistics {
    public final Map<String, String> params = new HashMap<>();

    public Map<String, String> toMap() {
        return new HashMap<>(params);
    }
}
