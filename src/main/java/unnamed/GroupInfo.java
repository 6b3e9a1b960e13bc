package unnamed;

/** The track groups of a media period; a period's track state keeps a flag per group. */
public final class GroupInfo {
    public final int length;

    public GroupInfo(int length) {
        this.length = length;
    }
}
