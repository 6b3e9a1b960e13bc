package unnamed;

/** Whether a page engine may be built: closed until the privacy consent is given. */
public final class BrowserEngineFactory {
    public boolean enabled;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
