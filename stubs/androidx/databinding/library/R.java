package androidx.databinding.library;

/**
 * Stand-in for the androidx.databinding runtime, which no registry serves: only what this app's
 * binding classes call. The library's one id is the View tag key under which a root keeps its
 * binding; any application-range id serves as such a key, and this one lies in a resource type the
 * app does not have, so it cannot meet another tag key.
 */
public final class R {
    public static final class id {
        public static final int dataBinding = 0x7fff0001;
    }
}
