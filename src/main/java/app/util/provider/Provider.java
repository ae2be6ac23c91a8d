/*
 * Generic supplier interface whose single get method returns a value of type T.
 */
package app.util.provider;

public interface Provider<T> {
    T get();
}
