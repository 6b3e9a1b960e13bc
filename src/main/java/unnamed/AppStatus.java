package unnamed;

/** The server's answer whether this app version may run: ok, or a code such as maintenance or update_required. */
public final class AppStatus {
    public final boolean ok;
    public final String code;
    public final String message;
    public final String latestVersion;
    public final boolean canUpdate;
    public final String updateUrl;

    public AppStatus(boolean ok, String code, String message, String latestVersion, boolean canUpdate, String updateUrl) {
        this.ok = ok;
        this.code = code;
        this.message = message;
        this.latestVersion = latestVersion;
        this.canUpdate = canUpdate;
        this.updateUrl = updateUrl;
    }
}
