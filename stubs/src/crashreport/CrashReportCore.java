package crashreport;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for a crash-report SDK's core state (not served under this name): the switch, the
 * initialised flag and the registered modules.
 */
public final class CrashReportCore {
    public static boolean enabled = true;
    public static boolean initialized;
    public static final List<CrashModule> modules = new ArrayList<>();
}
