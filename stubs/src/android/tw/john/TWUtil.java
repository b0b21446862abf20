package android.tw.john;

/**
 * Stand-in for the head unit vendor's framework class android.tw.john.TWUtil (not on any registry).
 * There is no vendor device here: open fails, so callers take their no-device path.
 */
public class TWUtil {

    public int open(short[] events) {
        return -1;
    }

    public int write(int what) {
        return -1;
    }

    public void close() {
    }
}
