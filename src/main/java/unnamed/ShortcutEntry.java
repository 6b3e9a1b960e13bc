package unnamed;

public final class ShortcutEntry {
    public final String url;

    public ShortcutEntry(String url) {
        this.url = url;
    }
}
