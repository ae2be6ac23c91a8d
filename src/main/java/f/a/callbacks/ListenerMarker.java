package f.a.callbacks;

/**
 * This serves as a marker interface.
 */
public interface ListenerMarker {
}
