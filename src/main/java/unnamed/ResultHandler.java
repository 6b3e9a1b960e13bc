package unnamed;

/** Receives a CallResult on the main thread. */
public interface ResultHandler {
    Object invoke(Object result);
}
