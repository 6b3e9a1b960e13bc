/*
 * The two modes of the account form: signing in or registering.
 */
package unnamed;

public enum AuthMode {
    SIGN_IN, REGISTER
}
