/*
 * Immutable pair of library name and version with value equality, a combined hash and a braced
 * text form.
 */
package app.library;

import app.common.text.format.TextBuilder;

public final class LibraryVersion extends Library {
    public final String libraryName;
    public final String version;

    /**
     * Both arguments are required; libraryName is checked first, so passing two nulls gives "Null
     * libraryName".
     */
    public LibraryVersion(String libraryName, String version) {
        if (libraryName != null) {
            this.libraryName = libraryName;
            if (version != null) {
                this.version = version;
                return;
            }
            throw new NullPointerException("Null version");
        }
        throw new NullPointerException("Null libraryName");
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof Library) {
            LibraryVersion library = (LibraryVersion) obj;
            return this.libraryName.equals(library.libraryName) && this.version.equals(library.version);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // XORs the name hash with 1000003, multiplies by the same constant, then XORs in the
        // version hash, so equal pairs always hash alike.
        return ((this.libraryName.hashCode() ^ 1000003) * 1000003) ^ this.version.hashCode();
    }

    @Override
    public String toString() {
        return TextBuilder.finish(TextBuilder.start("LibraryVersion{libraryName=").append(this.libraryName).append(", version="), this.version, "}");
    }
}
