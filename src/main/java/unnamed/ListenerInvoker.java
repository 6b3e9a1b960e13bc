package unnamed;

/** Tells a listener which events its last flush carried. */
public interface ListenerInvoker {
    void invoke(Object listener, EventFlags flags);
}
