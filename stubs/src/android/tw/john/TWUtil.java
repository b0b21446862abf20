package android.tw.john;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the head unit vendor's framework class android.tw.john.TWUtil (not on any registry).
 * There is no vendor device here: open fails, so callers take their no-device path. Commands written
 * with write(cmd, arg1, arg2) are kept in written, in order.
 */
public class TWUtil {
    public static final List<int[]> written = new ArrayList<>();

    public TWUtil() {
    }

    public TWUtil(int service) {
    }

    public int open(short[] events) {
        return -1;
    }

    public int write(int what) {
        return -1;
    }

    public int write(int what, int arg1, int arg2) {
        written.add(new int[]{what, arg1, arg2});
        return 0;
    }

    public void close() {
    }

    public void stop() {
    }
}
