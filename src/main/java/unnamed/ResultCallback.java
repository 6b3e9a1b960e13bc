/*
 * Single-method callback that takes a ResultHolder when a result is delivered.
 */
package unnamed;

public interface ResultCallback {
    void deliver(ResultHolder result);
}
