package app.search;

/**
 * Marker type for search callbacks; it declares no methods of its own.
 */
public interface SearchCallback {

}
