/*
 * Handles taps in two kinds of confirmation dialog, and the constructor used decides which. One
 * dialog acts on a single download task. The tapped position picks retry, clear-from-list, or a
 * second confirmation that deletes the task together with its file. The other dialog wipes a
 * stored bookmark or history list by removing its preference key and then rebuilding the page.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.cyvevel.oww.browser.MainActivity;

import java.util.Set;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {
  public final MainActivity activity;
  /**
   * 0 for the download dialog and 1 for the list-wipe dialog; each constructor fixes it.
   */
  public final int mode;
  public final Object payload;
  public final boolean flag;

  public ConfirmClickListener(MainActivity activity, String payload, boolean flag) {
    this.mode = 1;
    this.activity = activity;
    this.payload = payload;
    this.flag = flag;
  }

  public ConfirmClickListener(MainActivity activity, boolean flag, DownloadTask downloadTask) {
    this.mode = 0;
    this.activity = activity;
    this.flag = flag;
    this.payload = downloadTask;

  }

  public final void onClick(DialogInterface dialog, int which) {
    switch (this.mode) {
      case 0:
        MainActivity mainActivity = this.activity;
        DownloadTask downloadTask = (DownloadTask) this.payload;
        long id = downloadTask.id;
        Screen pageType = Screen.DOWNLOADS;
        // With flag true the buttons are 0 retry, 1 clear and any other delete; with flag false, 0
        // is clear and any other position asks to delete.
        if (this.flag && which == 0) {
          mainActivity.retryDownload(downloadTask, true);
          mainActivity.switchScreen(pageType);
        } else if (which == (this.flag ? 1 : 0)) {
          // Negative ids are dropped from activeDownloads directly. Other ids are hidden by
          // recording them in preferences, which leaves the local file in place.
          if (id < 0) {
            mainActivity.activeDownloads.remove(Long.valueOf(id));
            mainActivity.saveDownloads();
            mainActivity.switchScreen(pageType);
          } else {
            Set<String> hiddenDownloadIds = mainActivity.getHiddenDownloadIds();
            hiddenDownloadIds.add(Long.toString(id));
            // commit() writes synchronously and returns whether it succeeded, which picks the
            // toast and whether the downloads screen reopens.
            if (!mainActivity.getAppPreferences().edit().putStringSet("hidden_download_ids", hiddenDownloadIds).commit()) {
              mainActivity.showToast("清除失败，任务仍保留在列表中");
            } else {
              mainActivity.showToast("任务已清除，本地文件已保留");
              mainActivity.switchScreen(pageType);
            }
          }
        } else {
          new AlertDialog.Builder(mainActivity).setTitle("删除任务和文件").setMessage("将同时删除下载任务和本地文件，删除后无法恢复。").setNegativeButton("取消", null).setPositiveButton("确认删除", new DownloadDialogClickListener(mainActivity, downloadTask, 1)).show();
        }
        return;
      default:
        MainActivity mainActivity2 = this.activity;
        String listKey = (String) this.payload;
        mainActivity2.getAppPreferences().edit().remove(listKey).apply();
        mainActivity2.scheduleSync();
        mainActivity2.showToast(this.flag ? "书签已清空" : "浏览历史已清空");
        mainActivity2.buildBookmarkHistoryPage(this.flag);
        return;
    }
  }
}
