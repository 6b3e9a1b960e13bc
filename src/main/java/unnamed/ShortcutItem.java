package unnamed;

/** A home-screen shortcut: a title and the URL it opens. */
public final class ShortcutItem {
    public final String title;
    public final String url;

    public ShortcutItem(String title, String url) {
        this.title = title;
        this.url = url;
    }
}
