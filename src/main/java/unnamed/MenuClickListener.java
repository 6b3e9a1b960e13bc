/*
 * Routes a menu click to a MainActivity action chosen by the fixed action code given at
 * construction: opening pages, switching screens, syncing, copying or sharing addresses, or
 * pasting a clipboard address. Many codes lead to the same purchase screen. Codes outside 0 to 28
 * fall to the default branch, which resets the retry count and schedules a pro check with no
 * delay.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

import com.cyvevel.oww.browser.MainActivity;

public final class MenuClickListener implements View.OnClickListener {
  public final int action;
  public final MainActivity activity;

  public MenuClickListener(MainActivity activity, int action) {
    this.action = action;
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    MainActivity activity = this.activity;
    int blackColor;
    switch (this.action) {
    case 0:
      activity.openPage(Screen.DOWNLOADS);
      break;
    case 1:
      activity.openPage(Screen.PHONE_CONTINUE);
      break;
    case 2:
      blackColor = MainActivity.colorBlack;
      activity.switchScreen(Screen.PRO_PURCHASE);
      break;
    case 3:
      blackColor = MainActivity.colorBlack;
      activity.switchScreen(Screen.PRO_PURCHASE);
      break;
    case 4:
      blackColor = MainActivity.colorBlack;
      activity.switchScreen(Screen.PRO_PURCHASE);
      break;
    case 5:
      blackColor = MainActivity.colorBlack;
      activity.switchScreen(Screen.PRO_PURCHASE);
      break;
    case 6:
      blackColor = MainActivity.colorBlack;
      activity.switchScreen(Screen.PRO_PURCHASE);
      break;
    case 7:
      blackColor = MainActivity.colorBlack;
      boolean onlyAdvanced = false;
      activity.sendBridgeStatus(onlyAdvanced);
      break;
    case 8:
      activity.openPage(Screen.COMMON);
      break;
    case 9:
      // Codes 9 and 10 differ only in the first argument, false here and true there.
      activity.syncToCloud(false, true);
      break;
    case 10:
      activity.syncToCloud(true, true);
      break;
    // Only asks for confirmation, warning that the account's cloud backup is deleted permanently
    // while local bookmarks, history and settings stay; the deletion runs from DialogClickHandler
    // kind 5 on the positive button.
    case 11:
      (new AlertDialog.Builder(activity)).setTitle("删除云端数据").setMessage("将永久删除当前账号的小烤鱼浏览器云备份。本机书签、历史和设置不会删除。").setNegativeButton("取消", null).setPositiveButton("删除", new DialogClickHandler(activity, 5)).show();
      break;
    case 12:
      blackColor = MainActivity.colorBlack;
      activity.switchScreen(Screen.PRO_PURCHASE);
      break;
    case 13:
      blackColor = MainActivity.colorBlack;
      activity.sendBridgeStatus(false);
      break;
    case 14:
      blackColor = MainActivity.colorBlack;
      activity.switchScreen(Screen.PRO_PURCHASE);
      break;
    case 15:
      blackColor = MainActivity.colorBlack;
      activity.switchScreen(Screen.PRO_PURCHASE);
      break;
    case 16:
      blackColor = MainActivity.colorBlack;
      activity.switchScreen(Screen.PRO_PURCHASE);
      break;
    case 17:
      blackColor = MainActivity.colorBlack;
      activity.switchScreen(Screen.PRO_PURCHASE);
      break;
    case 18:
      blackColor = MainActivity.colorBlack;
      activity.switchScreen(Screen.PRO_PURCHASE);
      break;
    case 19:
      activity.copyUrl(activity.homeUrl);
      break;
    case 20:
      blackColor = MainActivity.colorBlack;
      activity.switchScreen(Screen.PRO_PURCHASE);
      break;
    case 21:
      activity.openPage(Screen.READING);
      break;
    case 22:
      activity.openPage(Screen.SITE_DATA);
      break;
    case 23:
      // Marks the welcome screen as seen before moving to the navigator; code 25 does the same.
      activity.getAppPreferences().edit().putBoolean("welcome_seen", true).apply();
      activity.switchScreen(Screen.NAVIGATOR);
      break;
    case 24:
      // Copies a fixed literal rather than a page address.
      activity.copyUrl("123456789");
      break;
    case 25:
      activity.getAppPreferences().edit().putBoolean("welcome_seen", true).apply();
      activity.switchScreen(Screen.NAVIGATOR);
      break;
    case 26:
      activity.returnToBrowser();
      break;
    case 27:
      String clipboardText = activity.getClipboardText();
      // An empty clipboard only shows a toast saying no usable address is there; any other text is
      // navigated to as it is.
      if (clipboardText.isEmpty()) {
        activity.showToast("剪贴板没有可用地址");
      } else {
        activity.navigateTo(clipboardText);
      }
      break;
    case 28:
      activity.shareCurrentUrl();
      break;
    default:
      // The retry counter is reset before the check is scheduled, so the new check starts from
      // zero retries.
      activity.retryCount = 0;
      activity.scheduleProCheck(0L);
    }

  }
}
