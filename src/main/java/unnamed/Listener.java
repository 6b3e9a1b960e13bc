package unnamed;

/** Entry of a future's listener stack; TOMBSTONE marks a stack that has been taken. */
public final class Listener {
    public static final Listener TOMBSTONE = new Listener();
}
