/*
 * Interface that declares no methods or constants.
 */
package app.token.store;

public interface TokenStore {
}
