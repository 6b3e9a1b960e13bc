package unnamed;

/** A gate that threads wait on until it is opened. */
public final class ConditionGate {
    public boolean isOpen;

    public synchronized void open() {
        isOpen = true;
        notifyAll();
    }
}
