/*
 * Empty abstract base type that library version entries extend.
 */
package app.library;

public abstract class Library {
}
