// Stand-in for the androidx data-binding runtime, which the registry does not serve.
package androidx.databinding.library;

public final class R {
    public static final class id {
        /** Tag key under which a root view holds its binding; pinned in res/values/public_binding.xml. */
        public static final int dataBinding = 0x7f080260;
    }
}
