/*
 * Callback interface with a single method that takes no arguments.
 */
package unnamed;

public interface HostListener {
    void onNotified();
}
