package unnamed;

import org.json.JSONObject;

/** One settings request of a SettingsSyncer; snapshot is the last values both sides agreed on, the base of the merge. */
public final class SyncRequest {
    public final SettingsSyncer syncer;
    public final long requestId;
    public final String accountId;
    public final JSONObject snapshot;
    public final boolean resetToDefaults;
    public final boolean periodic;

    public SyncRequest(SettingsSyncer syncer, long requestId, String accountId, JSONObject snapshot, boolean resetToDefaults, boolean periodic) {
        this.syncer = syncer;
        this.requestId = requestId;
        this.accountId = accountId;
        this.snapshot = snapshot;
        this.resetToDefaults = resetToDefaults;
        this.periodic = periodic;
    }
}
