// Stand-in for GeckoView's org.mozilla.geckoview.WebExtensionController (the library is not on the registries).
package org.mozilla.geckoview;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs no extension: a built-in one installs when its manifest is in the app's assets, under the id the manifest gives,
 * and keeps it; it answers {@code failure} when one is set.
 */
public class WebExtensionController {
    private final Context context;
    public Throwable failure;
    public WebExtension installed;

    WebExtensionController(Context context) {
        this.context = context;
    }

    public GeckoResult<WebExtension> ensureBuiltIn(String uri, String id) {
        if (failure != null) {
            return GeckoResult.fromException(failure);
        }
        try (InputStream in = context.getAssets().open(uri.replace("resource://android/assets/", "") + "manifest.json")) {
            JSONObject manifest = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            installed = new WebExtension(manifest.getJSONObject("browser_specific_settings").getJSONObject("gecko").getString("id"));
            return GeckoResult.fromValue(installed);
        } catch (IOException | JSONException e) {
            return GeckoResult.fromException(e);
        }
    }
}
