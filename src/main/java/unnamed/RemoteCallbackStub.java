package unnamed;

public final class RemoteCallbackStub {
    /** Code of the transaction that sends a result. */
    public static final int transactionCode = 1;
}
