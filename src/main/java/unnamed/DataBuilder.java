package unnamed;

public final class DataBuilder {
    public final int kind;
    public Object first;
    public Object second;

    public DataBuilder(int kind) {
        this.kind = kind;
    }
}
