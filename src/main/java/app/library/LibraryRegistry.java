/*
 * Keeps one process-wide registry, made lazily by getInstance, holding a set of Library objects
 * that callers see through a read-only view.
 */
package app.library;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class LibraryRegistry {
    public static volatile LibraryRegistry instance;
    public final Set<Library> libraries = new HashSet<>();

    /**
     * Rechecks the volatile field under the class lock, so racing first calls create only one
     * registry.
     */
    public static LibraryRegistry getInstance() {
        LibraryRegistry libraryRegistry = instance;
        if (libraryRegistry == null) {
            synchronized (LibraryRegistry.class) {
                libraryRegistry = instance;
                if (libraryRegistry == null) {
                    libraryRegistry = new LibraryRegistry();
                    instance = libraryRegistry;
                }
            }
        }
        return libraryRegistry;
    }

    public Set<Library> getLibraries() {
        Set<Library> unmodifiableSet;
        // Returns a view, not a copy, so later changes to libraries show through it.
        synchronized (this.libraries) {
            unmodifiableSet = Collections.unmodifiableSet(this.libraries);
        }
        return unmodifiableSet;
    }
}
