package unnamed;

import android.content.DialogInterface;

import com.cyvevel.oww.browser.MainActivity;

import org.json.JSONObject;

public final class ProfileDeleteClickListener
  implements DialogInterface.OnClickListener
{
  public final boolean clearAll;
  public final String host;
  public final MainActivity activity;
  public final String message;
  
  public ProfileDeleteClickListener(MainActivity activity, String host, String message, boolean clearAll)
  {
    this.activity = activity;
    this.clearAll = clearAll;
    this.host = host;
    this.message = message;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    // Read existing profiles
    JSONObject profiles = activity.migrateSiteProfiles();

    // clearAll discards every site profile. Otherwise only this host's entry goes, and an absent
    // host changes nothing.
    if (clearAll) {
      // Reset all per-site configuration
      profiles = new JSONObject();
    } else {
      profiles.remove(host);
    }

    // Persist updated profiles
    activity.getAppPreferences()
            .edit().putString("site_profiles", profiles.toString()).apply();

    // Clears any pending status text before the reload and screen switch.
    activity.statusMessage = "";

    // Reload the browser so the change applies
    if (!activity.homeUrl.isEmpty() && activity.engine2 != null) {
      // Reloads only when a home URL and engine exist, applying overrides reports true, and the
      // browser page is showing.
      boolean flag = activity.applySiteOverrides(activity.homeUrl);
      if (flag && activity.currentPage == Screen.BROWSER) {
        activity.engine2.reload();
      }
    }

    // Schedule a sync after local change
    activity.scheduleSync();

    // Notify the user and return to the Site Profiles screen
    activity.showToast(message);
    // Runs after the save, so the Site Profiles screen sees the updated profiles.
    activity.switchScreen(Screen.SITE_PROFILES);
  }
}
