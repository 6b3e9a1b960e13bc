/*
 * Parses the server's release JSON into an immutable record and decides whether the installed
 * version must update. parse rejects empty input and JSON for another package, requires version,
 * url and sha256, and gives defaults to the other keys. isRequiredFor uses compareVersions, which
 * compares dotted versions numerically part by part.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/** The server's description of an app release; promptMode is "none", "prompt" or "force". */
public final class UpdateMetadata {
    public final String version;
    public final String releaseTag;
    public final String promptMode;
    public final String minVersion;
    public final String notes;
    public final long size;
    public final UpdateInfo info;

    public UpdateMetadata(String version, String releaseTag, String promptMode, String minVersion, String notes, long size, UpdateInfo info) {
        this.version = version;
        this.releaseTag = releaseTag;
        this.promptMode = promptMode;
        this.minVersion = minVersion;
        this.notes = notes;
        this.size = size;
        this.info = info;
    }

    /** Null when raw is empty or describes another package. */
    public static UpdateMetadata parse(String raw, String packageName) throws JSONException {
        if (raw == null || raw.isEmpty()) {
            return null;
        }
        JSONObject json = new JSONObject(raw);
        // optString gives an empty string when "package" is absent, so such JSON never matches a
        // non-empty package name.
        if (!packageName.equals(json.optString("package"))) {
            return null;
        }
        // getString throws JSONException when version, url or sha256 is missing; optional keys
        // fall back to defaults such as release_tag = version, prompt_mode "prompt" and file_name
        // "update.apk".
        String version = json.getString("version");
        return new UpdateMetadata(version, json.optString("release_tag", version), json.optString("prompt_mode", "prompt"),
                json.optString("min_version", ""), json.optString("notes"), json.optLong("size"),
                new UpdateInfo(json.getString("url"), json.getString("sha256"), json.optString("file_name", "update.apk")));
    }

    /** Compares dotted versions part by part as numbers; a missing part counts as 0. */
    public static int compareVersions(String a, String b) {
        // A null version has no parts, so it compares equal to "0" and to "0.0".
        String[] left = a == null ? new String[0] : a.split("\\."), right = b == null ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(left.length, right.length); i++) {
            // Example: "1.2" against "1.10" compares 2 with 10 and returns -1, where a string
            // comparison would put "1.10" first.
            long x = i < left.length ? number(left[i]) : 0, y = i < right.length ? number(right[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    private static long number(String part) {
        // Keeps only the leading digits: "3-beta" gives 3, and "rc1" gives "" and so 0.
        String digits = part.replaceAll("\\D.*", "");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }

    public boolean isRequiredFor(String installedVersion) {
        // An empty minVersion counts as 0, so without "force" only an installed version below
        // min_version is required, e.g. installed 1.4 with min_version 1.5 gives -1 and returns
        // true.
        return "force".equals(promptMode) || compareVersions(installedVersion, minVersion) < 0;
    }
}
