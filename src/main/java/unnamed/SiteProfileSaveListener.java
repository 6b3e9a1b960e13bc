package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.cyvevel.oww.browser.MainActivity;

import org.json.JSONObject;

public final class SiteProfileSaveListener implements View.OnClickListener {
    public final MainActivity activity;
    public final EditText zoomInput;
    public final EditText userAgentInput;
    /**
     * Single-element arrays let the dialog toggles change the values after this listener is built;
     * only index 0 is read.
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
        MainActivity mainActivity = activity;
        EditText zoomField = zoomInput;
        EditText userAgentField = userAgentInput;
        boolean[] desktop = desktopFlags;
        boolean[] javascript = javascriptFlags;
        boolean[] autoplay = autoplayFlags;
        boolean[] sniff = sniffFlags;
        JSONObject existing = existingProfile;
        String siteHost = host;
        Dialog profileDialog = dialog;
        int i = MainActivity.colorBlack;
        // Kept when the field is empty or not a number.
        int parsedZoom = 100;
        try {
            parsedZoom = Integer.parseInt(zoomField.getText().toString().trim());
        } catch (Exception e) {
            // keep the default zoom on invalid input
        }
        // Clamped to 60..100000. For example, 40 becomes 60 and 250 stays 250.
        int zoomPercent = Math.max(60, Math.min(100000, parsedZoom));
        String userAgent = userAgentField.getText().toString().trim();
        // A new profile object replaces the stored one. Only text_zoom and the canvas offsets
        // carry over from an existing profile. For a new host they come from the global text zoom
        // preference, or 0.
        JSONObject profiles = mainActivity.migrateSiteProfiles();
        try {
            // desktop_override is always true for a saved profile; updated_at is stored in
            // seconds.
            JSONObject profile = new JSONObject()
                    .put("desktop_override", true)
                    .put("desktop", desktop[0])
                    .put("javascript", javascript[0])
                    .put("media_autoplay", autoplay[0])
                    .put("resource_sniff", sniff[0])
                    .put("zoom_percent", zoomPercent)
                    .put("text_zoom", existing == null ? mainActivity.getAppPreferences().getInt("text_zoom", 100) : existing.optInt("text_zoom", 100))
                    .put("canvas_x", existing == null ? 0.0d : existing.optDouble("canvas_x", 0.0d))
                    .put("canvas_y", existing == null ? 0.0d : existing.optDouble("canvas_y", 0.0d))
                    .put("user_agent", userAgent)
                    .put("updated_at", System.currentTimeMillis() / 1000);
            // Receives the global text zoom along with the new profile before it is stored.
            ObjectsUtil.applyTextZoom(mainActivity.getAppPreferences().getInt("text_zoom", 100), profile);
            // Replaces any earlier profile for the same host.
            profiles.put(siteHost, profile);
            // apply() writes asynchronously; the rest of this method does not wait for it.
            mainActivity.getAppPreferences().edit().putString("site_profiles", profiles.toString()).apply();
            mainActivity.statusMessage = "";
            // Reloads only when the saved host is the home page's host, the overrides apply, and
            // the browser screen is showing. applySiteOverrides runs only if the host matches.
            if (siteHost.equals(MainActivity.extractHost(mainActivity.homeUrl)) && mainActivity.applySiteOverrides(mainActivity.homeUrl) && mainActivity.currentPage == Screen.BROWSER) {
                BrowserEngine webViewWrapper = mainActivity.engine2;
                if (webViewWrapper != null) {
                    webViewWrapper.reload();
                }
            }
            mainActivity.scheduleSync();
            profileDialog.dismiss();
            mainActivity.showToast("网站规则已保存");
            mainActivity.switchScreen(Screen.SITE_PROFILES);
        } catch (Exception e) {
            mainActivity.showToast("网站规则保存失败");
        }
    }
}
