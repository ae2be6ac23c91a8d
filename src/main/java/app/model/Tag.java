package app.model;

import java.io.Serializable;

/**
 * Serializable holder pairing an integer id with a path.
 */
public class Tag implements Serializable {
    public int id;
    public String path;
}
