package com.quamedex.bases.base;

/**
 * Resource ids of this package, pinned in res/values/public_quamedex.xml.
 */
public final class R {
    /**
     * Resource id holder; the private constructor keeps it from being instantiated.
     */
    public static final class string {
        public static final int app_name = 2131558469;

        private string() {
        }
    }

    /**
     * Resource id holder; the private constructor keeps it from being instantiated.
     */
    public static final class xml {
        public static final int provider_paths = 2131755008;

        private xml() {
        }
    }
}
