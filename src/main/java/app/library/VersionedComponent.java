/*
 * Empty marker interface implemented by the library version list.
 */
package app.library;

public interface VersionedComponent {
}
