/*
 * Declares an empty interface that has no methods to implement.
 */
package app.storage.tasks;

public interface EmptyMarker {
}
