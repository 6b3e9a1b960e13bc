package unnamed;

import android.app.AlertDialog;
import android.view.View;

import com.cyvevel.oww.browser.MainActivity;

/**
 * One listener class serves many controls, and action selects what a click does.
 */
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
      blackColor = MainActivity.BLACK_COLOR;
      activity.openPage(PageType.DOWNLOADS);
      break;
    case 1:
      blackColor = MainActivity.BLACK_COLOR;
      activity.openPage(PageType.PHONE_CONTINUE);
      break;
    case 2:
      blackColor = MainActivity.BLACK_COLOR;
      // Actions 2 to 6, 12, 14 to 18 and 20 all open the purchase screen.
      activity.switchScreen(PageType.PRO_PURCHASE);
      break;
    case 3:
      blackColor = MainActivity.BLACK_COLOR;
      activity.switchScreen(PageType.PRO_PURCHASE);
      break;
    case 4:
      blackColor = MainActivity.BLACK_COLOR;
      activity.switchScreen(PageType.PRO_PURCHASE);
      break;
    case 5:
      blackColor = MainActivity.BLACK_COLOR;
      activity.switchScreen(PageType.PRO_PURCHASE);
      break;
    case 6:
      blackColor = MainActivity.BLACK_COLOR;
      activity.switchScreen(PageType.PRO_PURCHASE);
      break;
    case 7:
      blackColor = MainActivity.BLACK_COLOR;
      boolean onlyAdvanced = false;
      // Actions 7 and 13 behave the same way.
      activity.sendBridgeStatus(onlyAdvanced);
      break;
    case 8:
      blackColor = MainActivity.BLACK_COLOR;
      activity.openPage(PageType.COMMON);
      break;
    case 9:
      blackColor = MainActivity.BLACK_COLOR;
      // Actions 9 and 10 differ only in the first syncToCloud argument.
      activity.syncToCloud(false, true);
      break;
    case 10:
      blackColor = MainActivity.BLACK_COLOR;
      activity.syncToCloud(true, true);
      break;
    case 11:
      blackColor = MainActivity.BLACK_COLOR;
      (new AlertDialog.Builder(activity)).setTitle("删除云端数据").setMessage("将永久删除当前账号的小烤鱼浏览器云备份。本机书签、历史和设置不会删除。").setNegativeButton("取消", null).setPositiveButton("删除", new DialogClickHandler(activity, 5)).show();
      break;
    case 12:
      blackColor = MainActivity.BLACK_COLOR;
      activity.switchScreen(PageType.PRO_PURCHASE);
      break;
    case 13:
      blackColor = MainActivity.BLACK_COLOR;
      activity.sendBridgeStatus(false);
      break;
    case 14:
      blackColor = MainActivity.BLACK_COLOR;
      activity.switchScreen(PageType.PRO_PURCHASE);
      break;
    case 15:
      blackColor = MainActivity.BLACK_COLOR;
      activity.switchScreen(PageType.PRO_PURCHASE);
      break;
    case 16:
      blackColor = MainActivity.BLACK_COLOR;
      activity.switchScreen(PageType.PRO_PURCHASE);
      break;
    case 17:
      blackColor = MainActivity.BLACK_COLOR;
      activity.switchScreen(PageType.PRO_PURCHASE);
      break;
    case 18:
      blackColor = MainActivity.BLACK_COLOR;
      activity.switchScreen(PageType.PRO_PURCHASE);
      break;
    case 19:
      activity.copyUrl(activity.homeUrl);
      break;
    case 20:
      blackColor = MainActivity.BLACK_COLOR;
      activity.switchScreen(PageType.PRO_PURCHASE);
      break;
    case 21:
      blackColor = MainActivity.BLACK_COLOR;
      activity.openPage(PageType.READING);
      break;
    case 22:
      blackColor = MainActivity.BLACK_COLOR;
      activity.openPage(PageType.SITE_DATA);
      break;
    case 23:
      blackColor = MainActivity.BLACK_COLOR;
      // apply() writes asynchronously, so the flag may not be on disk yet when the screen
      // switches. Actions 23 and 25 are identical.
      activity.getAppPreferences().edit().putBoolean("welcome_seen", true).apply();
      activity.switchScreen(PageType.NAVIGATOR);
      break;
    case 24:
      blackColor = MainActivity.BLACK_COLOR;
      activity.copyUrl("123456789");
      break;
    case 25:
      blackColor = MainActivity.BLACK_COLOR;
      activity.getAppPreferences().edit().putBoolean("welcome_seen", true).apply();
      activity.switchScreen(PageType.NAVIGATOR);
      break;
    case 26:
      blackColor = MainActivity.BLACK_COLOR;
      activity.returnToBrowser();
      break;
    case 27:
      blackColor = MainActivity.BLACK_COLOR;
      String clipboardText = activity.getClipboardText();
      // getClipboardText must not return null. An empty result shows a toast instead of
      // navigating.
      if (clipboardText.isEmpty()) {
        activity.showToast("剪贴板没有可用地址");
      } else {
        activity.navigateTo(clipboardText);
      }
      break;
    case 28:
      blackColor = MainActivity.BLACK_COLOR;
      activity.shareCurrentUrl();
      break;
    default:
      // Every unlisted action resets retries and schedules an immediate check.
      activity.retryCount = 0;
      activity.scheduleProCheck(0L);
    }

  }
}
