/*
 * Save handler for a per-site profile dialog. It reads the zoom and user agent fields and the
 * current toggles, builds a JSON profile, and stores it under the host in the site_profiles
 * preference. It then dismisses the dialog and returns to the site profiles screen. Text zoom and
 * canvas offsets carry over from the existing profile when there is one.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.cyvevel.oww.browser.MainActivity;

import org.json.JSONObject;

public final class SiteProfileSaveListener implements View.OnClickListener {
    public final MainActivity activity;
    public final EditText zoomInput;
    public final EditText userAgentInput;
    /**
     * These are one-element arrays read through index 0 at click time, so whatever value was last
     * written into each is the one saved.
     */
    public final boolean[] desktopFlags;
    public final boolean[] javascriptFlags;
    public final boolean[] autoplayFlags;
    public final boolean[] sniffFlags;
    public final JSONObject existingProfile;
    public final String host;
    public final AlertDialog dialog;

    public SiteProfileSaveListener(AlertDialog dialog, EditText zoomInput, EditText userAgentInput, MainActivity activity, String host, JSONObject existingProfile, boolean[] desktopFlags, boolean[] javascriptFlags, boolean[] autoplayFlags, boolean[] sniffFlags) {
        this.activity = activity;
        this.zoomInput = zoomInput;
        this.userAgentInput = userAgentInput;
        this.desktopFlags = desktopFlags;
        this.javascriptFlags = javascriptFlags;
        this.autoplayFlags = autoplayFlags;
        this.sniffFlags = sniffFlags;
        this.existingProfile = existingProfile;
        this.host = host;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        int parsedZoom = 100;
        try {
            parsedZoom = Integer.parseInt(zoomInput.getText().toString().trim());
        } catch (Exception e) {
            // keep the default zoom on invalid input
        }
        // Clamps the zoom to 60..100000. For example, 40 becomes 60, while empty or non-numeric
        // input keeps the default of 100.
        int zoomPercent = Math.max(60, Math.min(100000, parsedZoom));
        String userAgent = userAgentInput.getText().toString().trim();
        // Loads the whole profile map, then adds or replaces this host's entry, and writes
        // everything back as one string.
        JSONObject profiles = activity.migrateSiteProfiles();
        try {
            JSONObject profile = new JSONObject()
                    .put("desktop_override", true)
                    .put("desktop", desktopFlags[0])
                    .put("javascript", javascriptFlags[0])
                    .put("media_autoplay", autoplayFlags[0])
                    .put("resource_sniff", sniffFlags[0])
                    .put("zoom_percent", zoomPercent)
                    .put("text_zoom", existingProfile == null ? activity.getAppPreferences().getInt("text_zoom", 100) : existingProfile.optInt("text_zoom", 100))
                    .put("canvas_x", existingProfile == null ? 0.0d : existingProfile.optDouble("canvas_x", 0.0d))
                    .put("canvas_y", existingProfile == null ? 0.0d : existingProfile.optDouble("canvas_y", 0.0d))
                    .put("user_agent", userAgent)
                    .put("updated_at", System.currentTimeMillis() / 1000);
            // Passes the app-wide text zoom setting together with the new profile to applyTextZoom
            // before the profile is stored.
            ObjectsUtil.applyTextZoom(activity.getAppPreferences().getInt("text_zoom", 100), profile);
            profiles.put(host, profile);
            activity.getAppPreferences().edit().putString("site_profiles", profiles.toString()).apply();
            activity.statusMessage = "";
            // The engine reloads only when all three hold: the host matches the home page's host,
            // applySiteOverrides returns true, and the browser screen is current.
            if (host.equals(MainActivity.extractHost(activity.homeUrl)) && activity.applySiteOverrides(activity.homeUrl) && activity.currentPage == Screen.BROWSER) {
                BrowserEngine engine = activity.engine2;
                if (engine != null) {
                    engine.reload();
                }
            }
            activity.scheduleSync();
            dialog.dismiss();
            activity.showToast("网站规则已保存");
            activity.switchScreen(Screen.SITE_PROFILES);
        } catch (Exception e) {
            activity.showToast("网站规则保存失败");
        }
    }
}
