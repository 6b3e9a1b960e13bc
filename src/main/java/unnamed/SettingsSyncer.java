package unnamed;

import android.content.SharedPreferences;

import com.cyvevel.oww.browser.MainActivity;

import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the app settings named in the schema in step with the account's cloud copy: a run pushes the
 * device's values when they differ from the last agreed ones, else pulls; CallbackDispatcher merges the reply.
 */
public final class SettingsSyncer implements Runnable {
    public static final int PUSH = 20, PULL = 21;
    public final CloudSyncCallback account;
    public final CloudSyncCallback host;
    public final AuthManager api;
    public final SharedPreferences prefs;
    public final SharedPreferences values;
    public final JSONObject schema;
    public long activeRequestId;
    public boolean closed;
    public boolean enabled;
    public boolean syncing;
    public boolean restore;
    public boolean upload;

    public SettingsSyncer(CloudSyncCallback account, AuthManager api, JSONObject schema) {
        this.account = account;
        this.host = account;
        this.api = api;
        this.prefs = account.activity.getBrowserPrefs();
        this.values = account.activity.getAppPreferences();
        this.schema = schema;
    }

    public void scheduleSync(long delay) {
        account.activity.mainHandler.removeCallbacks(this);
        if (!closed && enabled) {
            account.activity.mainHandler.postDelayed(this, delay);
        }
    }

    @Override
    public void run() {
        String accountId = account.getAccountId();
        if (closed || !enabled || accountId.isEmpty()) {
            return;
        }
        if (syncing) {
            scheduleSync(750);
            return;
        }
        try {
            JSONObject local = currentValues();
            boolean owned = accountId.equals(prefs.getString("owner", ""));
            JSONObject snapshot = owned ? new JSONObject(prefs.getString("values", "{}")) : local;
            boolean push = !restore && owned && (upload || !local.toString().equals(snapshot.toString()));
            JSONObject payload = new JSONObject();
            if (push) {
                payload.put("values", local).put("base_revision", prefs.getLong("revision", 0));
            }
            SyncRequest request = new SyncRequest(this, ++activeRequestId, accountId, snapshot, restore, !push);
            restore = false;
            upload = false;
            syncing = true;
            api.sendAsync(push ? PUSH : PULL, payload, (response, error) -> {
                new CallbackDispatcher(request, 1).invoke(new CallResult(error == null ? response : new CallFailure(new IOException(error.message))));
                if (error == null && !closed && response.has("values")) {
                    prefs.edit().putString("fingerprint", MainActivity.sha256Hex(host.activity.exportData())).apply();
                }
            });
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public JSONObject currentValues() {
        try {
            return new JSONObject(host.activity.exportData());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Writes the values that differ from the device's and answers their keys. */
    public HashSet<String> applyValues(JSONObject merged) throws JSONException {
        JSONObject current = currentValues();
        HashSet<String> changed = new HashSet<>();
        SharedPreferences.Editor editor = values.edit();
        for (Iterator<String> keys = schema.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = merged.opt(key);
            if (value == null || Objects.equals(value, current.opt(key))) {
                continue;
            }
            if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Number) {
                editor.putInt(key, ((Number) value).intValue());
            } else {
                editor.putString(key, String.valueOf(value));
            }
            changed.add(key);
        }
        editor.apply();
        return changed;
    }
}
