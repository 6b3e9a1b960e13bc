/*
 * Single-method callback that hands an AuthResult to its implementer.
 */
package unnamed;

public interface OnResultListener {
    void onResult(AuthResult response);
}
