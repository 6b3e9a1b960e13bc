/*
 * A no-argument action; implementers put the work to run in perform.
 */
package unnamed;

public interface ActionCallback {
    void perform();
}
