package unnamed;

/** One event, told to each listener. */
public interface ListenerAction {
    void invoke(Object listener);
}
