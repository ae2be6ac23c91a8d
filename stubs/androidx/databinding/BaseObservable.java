package androidx.databinding;

/**
 * Stand-in for the androidx.databinding runtime, which no registry serves: only what this app's
 * binding classes call. Nothing in the app registers a property-change callback, so a change has
 * no one to be reported to.
 */
public class BaseObservable {
    public void notifyPropertyChanged(int fieldId) {
    }
}
