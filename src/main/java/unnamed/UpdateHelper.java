package unnamed;

import android.content.Context;

import java.io.File;

public final class UpdateHelper {
    /** Forgets an update that is now installed: its stored metadata, deferral and downloaded file. */
    public static void onUpdateInstalled(Context context, UpdateMetadata metadata) {
        context.getSharedPreferences("official_app_update", 0).edit().remove("metadata").remove("deferred").remove("deferred_until").apply();
        new File(context.getCacheDir(), metadata.info.fileName).delete();
    }
}
