package unnamed;

public interface StateProvider {
    Object currentState();
}
