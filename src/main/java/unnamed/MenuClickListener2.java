/*
 * Routes clicks on menu and page controls to the main activity. One listener class serves many
 * buttons, each with an action code stored at construction. Most codes open a screen. The rest
 * toggle the theme, copy a pairing link, sync settings, start sign-in or a download, send bridge
 * status, rebuild panels, record privacy consent or close the activity. Any code not listed falls
 * through to the purchase screen, the same as code 20.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

import com.cyvevel.oww.browser.MainActivity;

public final class MenuClickListener2 implements View.OnClickListener {
  public final int action;
  public final MainActivity activity;

  public MenuClickListener2(MainActivity activity, int action) {
    this.action = action;
    this.activity = activity;
  }


  public final void onClick(final View view) {
    switch (this.action) {
      case 0:
        this.activity.switchScreen(Screen.BOOKMARKS);
        return;
      case 1:
        this.activity.switchScreen(Screen.HISTORY);
        return;
      case 2:
        this.activity.switchScreen(Screen.DOWNLOADS);
        return;
      case 3:
        this.activity.switchScreen(Screen.RESOURCES);
        return;
      case 4:
        this.activity.switchScreen(Screen.SHORTCUT_MANAGER);
        return;
      case 5:
        this.activity.toggleAppTheme();
        return;
      case 6:
        // The pairing URL is built at click time, so it reflects the activity's state when tapped.
        this.activity.copyUrl(this.activity.buildPairingUrl());
        return;
      case 7:
        this.activity.syncSettings(true);
        return;
      case 8:
        this.activity.launchAuth(false);
        return;
      case 9:
        this.activity.switchScreen(Screen.ABOUT);
        return;
      case 10:
        int i11 = MainActivity.colorBlack;
        this.activity.switchScreen(Screen.PRO);
        return;
      case 11:
        this.activity.switchScreen(Screen.BROWSER_SETTINGS);
        return;
      case 12:
        this.activity.switchScreen(Screen.SITE_PROFILES);
        return;
      case 13:
        this.activity.switchScreen(Screen.HOMEPAGE_SETTINGS);
        return;
      case 14:
        this.activity.switchScreen(Screen.PHONE_SETUP);
        return;
      case 15:
        this.activity.switchScreen(Screen.SEARCH_SETTINGS);
        return;
      case 16:
        this.activity.showEnginePicker();
        return;
      case 17:
        // Clearing happens only from this dialog's positive button, whose handler is given code 6.
        new AlertDialog.Builder(this.activity).setTitle("清除浏览数据").setMessage("将删除浏览历史、书签和网页站点数据，不会卸载应用。").setNegativeButton("取消", null).setPositiveButton("清除", new DialogClickHandler(this.activity, 6)).show();
        return;
      case 18:
        this.activity.buildMenuPanel();
        return;
      case 19:
        this.activity.rootContainer.removeAllViews();
        this.activity.refreshWebView();
        return;
      case 20:
        int i20 = MainActivity.colorBlack;
        this.activity.switchScreen(Screen.PRO_PURCHASE);
        return;
      case 21:
        this.activity.returnToBrowser();
        return;
      case 22:
        // Downloads whatever the activity holds in currentMedia at the moment of the click.
        this.activity.startTabDownload(this.activity.currentMedia);
        return;
      case 23:
        int i22 = MainActivity.colorBlack;
        // Codes 23 and 24 both send a false bridge status.
        this.activity.sendBridgeStatus(false);
        return;
      case 24:
        int i23 = MainActivity.colorBlack;
        this.activity.sendBridgeStatus(false);
        return;
      case 25:
        // When showPreviousScreen() reports nothing to show, the About page opens.
        if (!this.activity.showPreviousScreen()) {
          this.activity.switchScreen(Screen.ABOUT);
          return;
        }
        return;
      case 26:
        // Both consent flags are put in one editor and applied before the engine factory is
        // enabled and the login state is checked.
        this.activity.getAppPreferences().edit().putBoolean("privacy_agreed", true).putBoolean("privacy_update_v2", true).apply();
        // The factory's enabled field and setEnabled are both set to true before checkLoginState
        // runs.
        this.activity.browserEngineFactory.enabled = true;
        this.activity.browserEngineFactory.setEnabled(true);
        this.activity.checkLoginState();
        return;
      case 27:
        this.activity.finish();
        return;
      case 28:
        this.activity.showSearchEngineDialog(-1);
        return;
      default:
        int i28 = MainActivity.colorBlack;
        this.activity.switchScreen(Screen.PRO_PURCHASE);
        return;
    }
  }
}
