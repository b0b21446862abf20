/*
 * True only when every bit of flag is set in flags, so a flag of 0 always matches.
 */
package util;

public final class CornerFlags {

    private CornerFlags() {
    }

    public static boolean hasFlag(int flag, int flags) {
        return (flags & flag) == flag;
    }
}
