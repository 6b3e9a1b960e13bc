/*
 * Holds one int kind; two shared instances are built with kinds 10 and 12.
 */
package unnamed;

public final class ProtectedPayloads {
    public static final ProtectedPayloads defaultClock = new ProtectedPayloads(10);
    public static final ProtectedPayloads variantTwelve = new ProtectedPayloads(12);
    public final int kind;

    public ProtectedPayloads(int kind) {
        this.kind = kind;
    }
}
