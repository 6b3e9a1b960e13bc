package unnamed;

/** A window of a timeline, filled in by Timeline.getWindow. */
public final class WindowInfo {
    public static final Object DEFAULT_UID = new Object();
    public Object uid;
}
