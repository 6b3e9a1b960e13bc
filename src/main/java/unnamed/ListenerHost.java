/*
 * Forwards a notification by calling the listener's onNotified.
 */
package unnamed;

public final class ListenerHost {
    public static void notifyListener(HostListener listener) {
        listener.onNotified();
    }
}
