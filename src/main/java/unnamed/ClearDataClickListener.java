/*
 * Click handler whose action depends on mode and on whether it targets bookmarks or history. Mode
 * 0 opens the engine picker for bookmarks or the pro purchase screen otherwise. Any other mode
 * offers to clear the stored list: it shows a toast if that list is already empty, and otherwise
 * asks in a dialog whose positive button goes to ConfirmClickListener.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

import com.cyvevel.oww.browser.MainActivity;

public final class ClearDataClickListener implements View.OnClickListener {
    public final int mode;
    public final boolean bookmarks;
    public final MainActivity activity;

    public ClearDataClickListener(MainActivity mainActivity, boolean bookmarks, int mode) {
        this.mode = mode;
        this.activity = mainActivity;
        this.bookmarks = bookmarks;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        boolean isBookmarks = bookmarks;
        MainActivity mainActivity = activity;

        switch (mode) {
            case 0:
                if (isBookmarks) {
                    mainActivity.showEnginePicker();
                } else {
                    mainActivity.switchScreen(Screen.PRO_PURCHASE);
                }
                return;
            default:
                String listKey = isBookmarks ? "bookmarks" : "history";
                String title = isBookmarks ? "清空书签" : "清空浏览历史";

                // The stored list is read under the key chosen above, and an empty list skips the
                // dialog entirely.
                if (mainActivity.loadStringList(listKey).isEmpty()) {
                    String message = isBookmarks ? "暂无书签" : "暂无浏览历史";
                    mainActivity.showToast(message);
                } else {
                    String message = isBookmarks ?
                            "将删除全部书签，是否继续？" :
                            "将删除全部浏览历史，是否继续？";
                    // Cancel has no listener and only dismisses. The positive button passes the
                    // same key and bookmarks flag to ConfirmClickListener.
                    new AlertDialog.Builder(mainActivity)
                            .setTitle(title)
                            .setMessage(message)
                            .setNegativeButton("取消", null)
                            .setPositiveButton("清空", new ConfirmClickListener(mainActivity, listKey, isBookmarks))
                            .show();
                }
        }
    }
}
