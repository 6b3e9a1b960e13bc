package unnamed;

/** A gate that threads wait on (in its monitor) until it is open. */
public final class ConditionGate {
    public boolean isOpen;

    public synchronized void open() {
        isOpen = true;
        notifyAll();
    }

    public synchronized void close() {
        isOpen = false;
    }
}
