package app.tasks;

/**
 * This serves as a marker interface.
 */
public interface TaskCallback {
}
