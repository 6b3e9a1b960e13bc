package unnamed;

public final class ProtectedPayloads {
    public final int kind;

    public ProtectedPayloads(int kind) {
        this.kind = kind;
    }
}
