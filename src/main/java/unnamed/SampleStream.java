package unnamed;

public interface SampleStream {
}
