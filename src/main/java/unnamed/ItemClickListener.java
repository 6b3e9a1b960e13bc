/*
 * Handles clicks on list items. Kind 0 navigates the activity to a shortcut's URL. Any other kind
 * opens a dialog for a download task, with two options and a close button, and passes the chosen
 * option to a DownloadDialogClickListener.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

import com.cyvevel.oww.browser.MainActivity;

public final class ItemClickListener implements View.OnClickListener {

  public final MainActivity activity;
  public final Object item;

  /**
   * kind picks the action: 0 expects a ShortcutItem; any other value expects a DownloadTask.
   */
  public ItemClickListener(MainActivity activity, Object item, int kind) {
    this.kind = kind;
    this.activity = activity;
    this.item = item;
  }

  @Override
  public final void onClick(View view) {
    switch (this.kind) {
      case 0 -> {
        ShortcutItem entry = (ShortcutItem) item;
        activity.navigateTo(entry.url);
      }

      default -> {
        String[] options;
        final var activity = this.activity;
        // If kind does not match the item's real type, the cast throws a ClassCastException here.
        final var task = (DownloadTask) item;
        // The dialog hands its listener the tapped index, 0 for open file and 1 for copy download
        // address, so this order must match the listener.
        options = new String[] {"打开文件", "复制下载地址"};
        new AlertDialog.Builder(activity)
                .setTitle(MainActivity.getTaskTitle(task))
                .setItems(options, new DownloadDialogClickListener(activity, task, 0))
                .setNegativeButton("关闭", null)
                .show();
      }
    }
  }

  public final int kind;
}
