package app.callbacks;

/**
 * This serves as a marker interface.
 * */
public interface ItemMarker {
}
