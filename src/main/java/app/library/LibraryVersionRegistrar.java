/*
 * Exposes one shared factory that the Firebase component container calls to build the version
 * list.
 */
package app.library;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

/**
 * Builds a LibraryVersionList from container.setOf(Library.class) and the shared LibraryRegistry.
 */
public final class LibraryVersionRegistrar implements ComponentFactory {
    /**
     * The class has no fields, so a single instance serves every create call.
     */
    public static final LibraryVersionRegistrar INSTANCE = new LibraryVersionRegistrar();

    @Override
    public Object create(ComponentContainer container) {
        return new LibraryVersionList(container.setOf(Library.class), LibraryRegistry.getInstance());
    }
}
