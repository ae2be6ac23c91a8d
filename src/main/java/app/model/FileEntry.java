/*
 * Serializable album entry holding row id, name, path, cover path and count.
 */
package app.model;

import java.io.Serializable;

public class FileEntry implements Serializable {
    public int id;
    public String name;
    public String path;
    public String coverPath;
    public int count;

    /**
     * Returns the id field.
     */
    public int getRowId() {
        return this.id;
    }

}
