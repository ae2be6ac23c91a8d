package androidx.databinding;

/**
 * Stand-in for the androidx.databinding runtime, which no registry serves: only what this app's
 * binding classes call. The app declares no binding adapters, so the component has no members.
 */
public interface DataBindingComponent {
}
