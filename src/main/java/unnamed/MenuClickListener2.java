package unnamed;

import android.app.AlertDialog;
import android.view.View;

import com.cyvevel.oww.browser.MainActivity;

/**
 * The action fixed at construction selects the handler. Values outside 0 to 28 open PRO_PURCHASE,
 * the same as action 20.
 */
public final class MenuClickListener2 implements View.OnClickListener {
  public final int action;
  public final MainActivity activity;

  public MenuClickListener2(MainActivity activity, int action) {
    this.action = action;
    this.activity = activity;
  }


  public final void onClick(final View view2) {
    switch (this.action) {
      case 0:
        int i = MainActivity.colorBlack;
        this.activity.switchScreen(Screen.BOOKMARKS);
        return;
      case 1:
        int i2 = MainActivity.colorBlack;
        this.activity.switchScreen(Screen.HISTORY);
        return;
      case 2:
        int i3 = MainActivity.colorBlack;
        this.activity.switchScreen(Screen.DOWNLOADS);
        return;
      case 3:
        int i4 = MainActivity.colorBlack;
        this.activity.switchScreen(Screen.RESOURCES);
        return;
      case 4:
        int i5 = MainActivity.colorBlack;
        this.activity.switchScreen(Screen.SHORTCUT_MANAGER);
        return;
      case 5:
        int i6 = MainActivity.colorBlack;
        this.activity.toggleAppTheme();
        return;
      case 6:
        int i7 = MainActivity.colorBlack;
        this.activity.copyUrl(this.activity.buildPairingUrl());
        return;
      case 7:
        int i8 = MainActivity.colorBlack;
        this.activity.syncSettings(true);
        return;
      case 8:
        int i9 = MainActivity.colorBlack;
        this.activity.launchAuth(false);
        return;
      case 9:
        int i10 = MainActivity.colorBlack;
        this.activity.switchScreen(Screen.ABOUT);
        return;
      case 10:
        int i11 = MainActivity.colorBlack;
        this.activity.switchScreen(Screen.PRO);
        return;
      case 11:
        int i12 = MainActivity.colorBlack;
        this.activity.switchScreen(Screen.BROWSER_SETTINGS);
        return;
      case 12:
        int i13 = MainActivity.colorBlack;
        this.activity.switchScreen(Screen.SITE_PROFILES);
        return;
      case 13:
        int i14 = MainActivity.colorBlack;
        this.activity.switchScreen(Screen.HOMEPAGE_SETTINGS);
        return;
      case 14:
        int i15 = MainActivity.colorBlack;
        this.activity.switchScreen(Screen.PHONE_SETUP);
        return;
      case 15:
        int i16 = MainActivity.colorBlack;
        this.activity.switchScreen(Screen.SEARCH_SETTINGS);
        return;
      case 16:
        int i17 = MainActivity.colorBlack;
        this.activity.showEnginePicker();
        return;
      case 17:
        int i18 = MainActivity.colorBlack;
        // Nothing is cleared here. Clearing happens only if the positive button runs
        // DialogClickListener with mode 6.
        new AlertDialog.Builder(this.activity).setTitle("清除浏览数据").setMessage("将删除浏览历史、书签和网页站点数据，不会卸载应用。").setNegativeButton("取消", null).setPositiveButton("清除", new DialogClickHandler(this.activity, 6)).show();
        return;
      case 18:
        int i19 = MainActivity.colorBlack;
        this.activity.buildMenuPanel();
        return;
      case 19:
        // Every child of rootContainer is removed before the web view is refreshed.
        this.activity.rootContainer.removeAllViews();
        this.activity.refreshWebView();
        return;
      case 20:
        int i20 = MainActivity.colorBlack;
        this.activity.switchScreen(Screen.PRO_PURCHASE);
        return;
      case 21:
        int i21 = MainActivity.colorBlack;
        this.activity.returnToBrowser();
        return;
      case 22:
        this.activity.startTabDownload(this.activity.currentMedia);
        return;
      case 23:
        int i22 = MainActivity.colorBlack;
        // Actions 23 and 24 both send status false.
        this.activity.sendBridgeStatus(false);
        return;
      case 24:
        int i23 = MainActivity.colorBlack;
        this.activity.sendBridgeStatus(false);
        return;
      case 25:
        int i24 = MainActivity.colorBlack;
        // When showPreviousScreen() reports nothing to show, the About page opens.
        if (!this.activity.showPreviousScreen()) {
          this.activity.switchScreen(Screen.ABOUT);
          return;
        }
        return;
      case 26:
        int i25 = MainActivity.colorBlack;
        // The consent flags are stored before the engine factory is enabled and login is checked.
        // apply() writes in the background, but the in-memory preferences already hold the flags.
        this.activity.getAppPreferences().edit().putBoolean("privacy_agreed", true).putBoolean("privacy_update_v2", true).apply();
        this.activity.browserEngineFactory.enabled = true;
        this.activity.browserEngineFactory.setEnabled(true);
        this.activity.checkLoginState();
        return;
      case 27:
        int i26 = MainActivity.colorBlack;
        this.activity.finish();
        return;
      case 28:
        int i27 = MainActivity.colorBlack;
        this.activity.showSearchEngineDialog(-1);
        return;
      default:
        int i28 = MainActivity.colorBlack;
        this.activity.switchScreen(Screen.PRO_PURCHASE);
        return;
    }
  }
}
