/*
 * Handles taps on the browser's menu and page buttons: one listener class serves many buttons, and
 * the action code given at construction selects what onClick does. Most codes switch the host
 * activity to a screen, and several codes lead to the same screen. Others start a purchase, run
 * authentication or login checks, reset rules or settings, or act on the download list. Code 7
 * builds the purchase page inline, and any code outside 0 to 21 falls through to the purchase
 * screen.
 */
package unnamed;

import android.app.DownloadManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvevel.oww.browser.MainActivity;

import java.util.ArrayList;
import java.util.Set;

public final class MainMenuClickListener implements View.OnClickListener {
   public final MainActivity activity;
   public final int action;

   /**
    * The action must match one of the case labels in onClick; callers choose the number, and no
    * check is made here.
    */
   public MainMenuClickListener(MainActivity host, int action) {
      this.action = action;
      this.activity = host;
   }

   public final void onClick(View view) {
      switch(this.action) {
      case 0:
         this.activity.switchScreen(Screen.HISTORY);
         return;
      case 1:
         this.activity.switchScreen(Screen.BOOKMARKS);
         return;
      case 2:
         this.activity.switchScreen(Screen.SHORTCUT_MANAGER);
         return;
      case 3:
         this.activity.switchScreen(Screen.PHONE_SETUP);
         return;
      case 4:
         this.activity.switchScreen(Screen.PRO);
         return;
      case 5:
         // Codes 5 and 6 differ only in the payment-method identifier passed to startPurchase.
         this.activity.startPurchase("alipay");
         return;
      case 6:
         this.activity.startPurchase("wxpay");
         return;
      case 7:
         // The download state is reset and the root container is cleared before the page is built.
         // currentPage is set by hand because this path does not go through switchScreen.
         this.activity.resetDownloadState();
         this.activity.rootContainer.removeAllViews();
         this.activity.currentPage = Screen.PRO_PURCHASE;
         LinearLayout layout = this.activity.createPageLayout();
         layout.addView(this.activity.createInfoCard("手机打开 Pro 介绍", "使用手机扫码查看完整权益与购买说明"));
         // The same computed size is used for both the bitmap and the square layout params, so the
         // code image is not stretched.
         int qrSize = this.activity.computeQrSize(64, 160);
         ImageView qrView = new ImageView(this.activity);
         qrView.setImageBitmap(MainActivity.createQrCode(qrSize, "https://www.app.example/pro/browse/"));
         qrView.setBackgroundColor(-1);
         qrView.setPadding(this.activity.dp(8), this.activity.dp(8), this.activity.dp(8), this.activity.dp(8));
         LinearLayout.LayoutParams qrParams = new LinearLayout.LayoutParams(qrSize, qrSize);
         qrParams.gravity = 1;
         qrParams.topMargin = this.activity.dp(5);
         qrParams.bottomMargin = this.activity.dp(5);
         layout.addView(qrView, qrParams);
         // The hint text size is 9 on compact screens and 10 otherwise.
         TextView hint = this.activity.createLabel(MainActivity.secondaryTextColor, "使用手机扫码打开 Pro 介绍页\nhttps://www.app.example/pro/browse/", false, this.activity.isCompact ? 9 : 10);
         hint.setGravity(17);
         hint.setMaxLines(3);
         layout.addView(hint, MainActivity.buildMatchParams(-2, this.activity.dp(1), this.activity.dp(6)));
         this.activity.addNavigationButtons(layout, new ActionClickListener4(this.activity, 7));
         // The second argument to the scroll wrapper is 32 dp on round screens and 18 dp
         // otherwise.
         this.activity.rootContainer.addView(this.activity.wrapInScrollView(layout, this.activity.dp(this.activity.roundScreen ? 32 : 18)));
         return;
      case 8:
         this.activity.switchScreen(Screen.PRO);
         return;
      case 9:
         this.activity.switchScreen(Screen.PRO_PURCHASE);
         return;
      case 10:
         this.activity.switchScreen(Screen.BROWSER);
         return;
      case 11:
         this.activity.switchScreen(Screen.SITE_PROFILES);
         return;
      case 12:
         this.activity.switchScreen(Screen.PRO_PURCHASE);
         return;
      case 13:
         this.activity.switchScreen(Screen.BROWSER);
         return;
      case 14:
         this.activity.launchAuth(true);
         return;
      case 15:
         this.activity.showClearRuleDialog("", "全部网站规则已清空", true);
         return;
      case 16:
         this.activity.showClearRuleDialog("", "已恢复全局默认设置", true);
         return;
      case 17:
         // If showPreviousScreen returns true, it has handled the click; ABOUT is only the fallback.
         if (this.activity.showPreviousScreen()) {
            return;
         }

         this.activity.switchScreen(Screen.ABOUT);
         return;
      case 18:
         this.activity.switchScreen(Screen.BROWSER);
         return;
      case 19:
         this.activity.checkLoginState();
         return;
      case 20:
         // Retries every task that failed or is judged stalled. retried counts only the tasks
         // whose retryDownload call returned true, so the toast shows the number actually
         // restarted. The list is refreshed in either case.
         int retried = 0;
         ArrayList downloads = this.activity.loadDownloads();
         int downloadCount = downloads.size();

         for(int position = 0; position < downloadCount; ++position) {
            DownloadTask task = (DownloadTask)downloads.get(position);
            if ((task.status == DownloadManager.STATUS_FAILED || MainActivity.isStalledDownload(task)) && this.activity.retryDownload(task, false)) {
               ++retried;
            }
         }

         if (retried > 0) {
            this.activity.showToast("已重试 " + retried + " 个失败任务");
         } else {
            this.activity.showToast("没有可重试的失败任务");
         }

         this.activity.refreshDownloads();
         return;
      case 21:
         Set hiddenIds = this.activity.getHiddenDownloadIds();
         ArrayList tasks = this.activity.loadDownloads();
         int taskCount = tasks.size();
         // Clears completed downloads from view without deleting their files. A task with a
         // negative id is dropped from activeDownloads, and any other task has its id added to the
         // hidden set. A successful task that is stalled is left in place.
         int cleared = 0;
         int index = 0;

         while(true) {
            if (index >= taskCount) {
               // Only when at least one task was cleared are the hidden set written to
               // preferences, the list saved and the downloads screen reopened; otherwise the code
               // just shows a toast.
               if (cleared == 0) {
                  this.activity.showToast("没有已完成任务");
               } else {
                  this.activity.getAppPreferences().edit().putStringSet("hidden_download_ids", hiddenIds).apply();
                  this.activity.saveDownloads();
                  this.activity.showToast("已清理 " + cleared + " 个任务，本地文件已保留");
                  this.activity.switchScreen(Screen.DOWNLOADS);
               }
               return;
            }

            DownloadTask task = (DownloadTask)tasks.get(index);
            if (task.status == DownloadManager.STATUS_SUCCESSFUL && !MainActivity.isStalledDownload(task)) {
               long id = task.id;
               if (id < 0L) {
                  this.activity.activeDownloads.remove(Long.valueOf(id));
               } else {
                  hiddenIds.add(Long.toString(id));
               }

               ++cleared;
            }

            ++index;
         }
      default:
         this.activity.switchScreen(Screen.PRO_PURCHASE);
      }
   }
}
