package app.library;

import c.i.c.e.h;

/**
 * Builds a LibraryVersionList from container.c(Library.class) and the shared LibraryRegistry.
 */
public final class LibraryVersionRegistrar implements h {
    public static final LibraryVersionRegistrar INSTANCE = new LibraryVersionRegistrar();

    @Override
    public Object a(c.i.c.e.a_2 container) {
        return new LibraryVersionList(container.c(Library.class), LibraryRegistry.getInstance());
    }
}
