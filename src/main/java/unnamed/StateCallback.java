package unnamed;

public interface StateCallback {
    void onState(Object state);
}
