/*
 * Routes a click to one MainActivity action chosen by the integer code fixed at construction:
 * screen switches, history steps, purchase page, shortcut editing or floating-ball reset. Several
 * codes share an action; for example 2, 6, 20 and every unlisted code all open the downloads
 * screen. Each branch reads the activity field once and returns straight away, so one click runs
 * exactly one action.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;

import com.cyvevel.oww.browser.MainActivity;

import java.util.ArrayList;

public final class ActionClickListener4 implements View.OnClickListener {
   /**
    * Selects the onClick branch; codes 0 to 28 have their own cases, and any other value falls to
    * the default.
    */
   public final int action;
   public final MainActivity activity;

   public ActionClickListener4(MainActivity activity, int action) {
      this.action = action;
      this.activity = activity;
   }

   public final void onClick(View view) {
      boolean ready;
      MainActivity activity;
      switch(this.action) {
      case 0:
         activity = this.activity;
         activity.showPurchasePage(null);
         return;
      case 1:
         activity = this.activity;
         // Sets system UI visibility flags on the decor view before switching, so the browser
         // screen opens with those flags already applied.
         activity.getWindow().getDecorView().setSystemUiVisibility(5894);
         activity.switchScreen(Screen.BROWSER);
         return;
      case 2:
         activity = this.activity;
         activity.switchScreen(Screen.DOWNLOADS);
         return;
      case 3:
         activity = this.activity;
         // If showPreviousScreen reports true it has handled the click; otherwise the click falls back
         // to the browser.
         if (activity.showPreviousScreen()) {
            return;
         }

         activity.returnToBrowser();
         return;
      case 4:
         activity = this.activity;
         activity.switchScreen(Screen.NAVIGATOR);
         return;
      case 5:
         activity = this.activity;
         activity.switchScreen(Screen.CONSOLE);
         return;
      case 6:
         activity = this.activity;
         activity.switchScreen(Screen.DOWNLOADS);
         return;
      case 7:
         activity = this.activity;
         activity.showPurchasePage(null);
         return;
      case 8:
         activity = this.activity;
         activity.switchScreen(Screen.HISTORY);
         return;
      case 9:
         activity = this.activity;
         // Code 9 clears bridgeRequested and bumps lastDownloadCheck by one before opening the
         // purchase page; codes 0 and 7 open it without touching either field.
         activity.bridgeRequested = false;
         activity.lastDownloadCheck += 1L;
         activity.showPurchasePage(null);
         return;
      case 10:
         activity = this.activity;
         activity.switchScreen(Screen.BOOKMARKS);
         return;
      case 11:
         activity = this.activity;
         activity.switchScreen(Screen.CONSOLE);
         return;
      case 12:
         activity = this.activity;
         activity.switchScreen(Screen.BROWSER_SETTINGS);
         return;
      case 13:
         activity = this.activity;
         activity.switchScreen(Screen.BROWSER);
         return;
      case 14:
         activity = this.activity;
         activity.resetFloatingBallPosition();
         return;
      case 15:
         activity = this.activity;
         activity.switchScreen(Screen.NAVIGATOR);
         return;
      case 16:
         activity = this.activity;
         // Codes 16 and 17 pass opposite steps, -1 and +1, to navigateHistory.
         activity.navigateHistory(-1);
         return;
      case 17:
         activity = this.activity;
         activity.navigateHistory(1);
         return;
      case 18:
         activity = this.activity;
         // Readiness is captured before switchScreen runs; it is true only when both engine2 and
         // activeView are non-null at that moment.
         ready = false;
         if (activity.engine2 != null) {
            if (activity.activeView != null) {
               ready = true;
            }
         }

         activity.desktopModeApplied = false;
         activity.switchScreen(Screen.BROWSER);
         if (ready) {
            // engine2 is read again after the switch and null-checked, so an engine cleared in the
            // meantime skips the posted task.
            BrowserEngine engine = activity.engine2;
            if (engine != null) {
               // Queues PostedViewTask with code 2 on the engine view's message queue instead of
               // running it inline.
               engine.view().post(new PostedViewTask(activity, engine, 2));
            }
         }

         return;
      case 19:
         activity = this.activity;
         activity.loadUrl(activity.homeUrl);
         return;
      case 20:
         activity = this.activity;
         activity.switchScreen(Screen.DOWNLOADS);
         return;
      case 21:
         activity = this.activity;
         activity.showShortcutEditor(-1);
         return;
      case 22:
         activity = this.activity;
         ArrayList shortcuts = activity.loadShortcuts();
         LinearLayout layout = new LinearLayout(activity);
         layout.setOrientation(LinearLayout.VERTICAL);
         int padding;
         // Round screens get 14dp of horizontal padding and others 8dp; vertical padding is 8dp
         // either way.
         if (activity.roundScreen) {
            padding = activity.dp(14);
         } else {
            padding = activity.dp(8);
         }

         layout.setPadding(padding, activity.dp(8), padding, activity.dp(8));
         layout.setBackgroundColor(MainActivity.colorBlack);
         // the task refers to itself through this holder so it can rebuild the list again
         Runnable[] holder = new Runnable[1];
         ActionRunnable refresh = new ActionRunnable(activity, layout, shortcuts, holder, 3);
         holder[0] = refresh;
         // Running the task once fills the layout before the dialog is shown; the holder lets
         // later runs rebuild the same layout.
         refresh.run();
         (new AlertDialog.Builder(activity)).setTitle("\u8c03\u6574\u987a\u5e8f").setView(layout).setNegativeButton("\u5b8c\u6210", new DialogClickHandler(activity, 1)).show();
         return;
      case 23:
         activity = this.activity;
         activity.switchScreen(Screen.BROWSER);
         return;
      case 24:
         activity = this.activity;
         activity.returnToBrowser();
         return;
      case 25:
         activity = this.activity;
         activity.resetFloatingBallPosition();
         return;
      case 26:
         activity = this.activity;
         activity.switchScreen(Screen.COMMON);
         return;
      case 27:
         activity = this.activity;
         activity.switchScreen(Screen.SETTINGS);
         return;
      case 28:
         activity = this.activity;
         activity.switchScreen(Screen.RESOURCES);
         return;
      default:
         activity = this.activity;
         activity.switchScreen(Screen.DOWNLOADS);
         return;
      }
   }
}
