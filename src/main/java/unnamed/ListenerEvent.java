package unnamed;

public interface ListenerEvent {
    void invoke(Object listener);
}
