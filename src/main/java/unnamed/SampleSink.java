package unnamed;

public interface SampleSink {
}
