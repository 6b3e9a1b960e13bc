package unnamed;

/** One tile of the home grid: its name and the address it opens. */
public final class ShortcutItem {
    public final String title;
    public final String url;

    public ShortcutItem(String title, String url) {
        this.title = title;
        this.url = url;
    }
}
