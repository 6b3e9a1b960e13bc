package unnamed;

public interface PrepareCallback {
}
