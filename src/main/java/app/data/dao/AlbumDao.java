/*
 * Declares an interface with no members, so it offers no operations.
 */
package app.data.dao;

public interface AlbumDao {
}
