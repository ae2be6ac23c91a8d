/*
 * Serializable name and path pair; the constructor leaves id at zero.
 */
package app.model;

import java.io.Serializable;

public class PathEntry implements Serializable {
    public int id;
    public String name;
    public String path;

    public PathEntry(String name, String path) {
        this.path = path;
        this.name = name;
    }
}
