/*
 * Formats a set of library versions once into a space-separated name/version string and keeps it
 * with the shared registry.
 */
package app.library;

import java.util.Iterator;
import java.util.Set;

public class LibraryVersionList implements VersionedComponent {
    public final String libraryInfo;
    public final LibraryRegistry registry;

    /**
     * Casts each element to LibraryVersion; entries a 1.0 and b 2 give "a/1.0 b/2" in set
     * iteration order, with no trailing space.
     */
    public static String formatLibraries(Set<Library> set) {
        StringBuilder sb = new StringBuilder();
        Iterator<Library> it = set.iterator();
        while (it.hasNext()) {
            LibraryVersion next = (LibraryVersion) it.next();
            sb.append(next.libraryName);
            sb.append('/');
            sb.append(next.version);
            if (it.hasNext()) {
                sb.append(' ');
            }
        }
        return sb.toString();
    }

    public LibraryVersionList(Set<Library> set, LibraryRegistry libraryRegistry) {
        this.libraryInfo = formatLibraries(set);
        this.registry = libraryRegistry;
    }
}
