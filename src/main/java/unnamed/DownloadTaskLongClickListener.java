package unnamed;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.view.View;

import com.cyvevel.oww.browser.MainActivity;

public final class DownloadTaskLongClickListener implements View.OnLongClickListener {
    public final MainActivity activity;
    public final DownloadTask task;

    public DownloadTaskLongClickListener(MainActivity activity, DownloadTask task) {
        super();
        this.activity = activity;
        this.task = task;
    }

    /**
     * Always returns true, so the long press is consumed on every path.
     */
    @Override
    public final boolean onLongClick(View view) {
        DownloadTask task = this.task;
        long downloadId = task.downloadId;
        int status = task.status;
        MainActivity activity = this.activity;
        // A running negative-id task cannot be managed yet. The press ends with a toast and no
        // dialog.
        if(downloadId < 0 && status == DownloadManager.STATUS_RUNNING) {
            activity.showToast("\u5185\u5d4c\u5185\u6838\u4efb\u52a1\u5b8c\u6210\u540e\u53ef\u7ba1\u7406");
            return true;
        }

        // A failed or stalled task adds a retry item at index 0. This shifts the clear and
        // delete items down by one. The flag is passed to the listener together with the list.
        boolean retryable = status == DownloadManager.STATUS_FAILED || MainActivity.isStalledDownload(task);
        String[] items;
        if(retryable) {
            String[] retryItems = new String[3];
            retryItems[0] = "\u91cd\u8bd5\u4e0b\u8f7d";
            retryItems[1] = "\u6e05\u9664\u4efb\u52a1\uff08\u4fdd\u7559\u6587\u4ef6\uff09";
            retryItems[2] = "\u5220\u9664\u4efb\u52a1\u548c\u672c\u5730\u6587\u4ef6";
            items = retryItems;
        }
        else {
            String[] manageItems = new String[2];
            manageItems[0] = "\u6e05\u9664\u4efb\u52a1\uff08\u4fdd\u7559\u6587\u4ef6\uff09";
            manageItems[1] = "\u5220\u9664\u4efb\u52a1\u548c\u672c\u5730\u6587\u4ef6";
            items = manageItems;
            // Both branches show the same dialog and differ only in the item list.
            new AlertDialog.Builder(activity).setTitle("\u7ba1\u7406\u4e0b\u8f7d\u4efb\u52a1").setItems(items, new ConfirmClickListener(activity, retryable, task)).setNegativeButton("\u53d6\u6d88", null).show();
            return true;
        }

        new AlertDialog.Builder(activity).setTitle("\u7ba1\u7406\u4e0b\u8f7d\u4efb\u52a1").setItems(items, new ConfirmClickListener(activity, retryable, task)).setNegativeButton("\u53d6\u6d88", null).show();
        return true;
    }
}
