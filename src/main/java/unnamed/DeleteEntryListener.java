/*
 * On long click, removes one URL from the stored bookmark or history list and writes the list back
 * to app preferences. It then schedules a sync, reopens the matching screen and shows a toast.
 * Returning true consumes the long click.
 */
package unnamed;

import android.view.View;

import com.cyvevel.oww.browser.MainActivity;

import java.util.ArrayList;
import java.util.LinkedHashSet;

public final class DeleteEntryListener implements View.OnLongClickListener {
   public final MainActivity activity;
   public final boolean isBookmark;
   public final String url;

   public DeleteEntryListener(MainActivity activity, String url, boolean isBookmark) {
      this.activity = activity;
      this.isBookmark = isBookmark;
      this.url = url;
   }

   public final boolean onLongClick(View view) {
      String key;
      if (this.isBookmark) {
         key = "bookmarks";
      } else {
         key = "history";
      }

      MainActivity activity = this.activity;
      ArrayList entries = activity.loadStringList(key);
      // ArrayList.remove drops only the first matching entry; the LinkedHashSet then collapses any
      // remaining duplicates while keeping first-seen order.
      entries.remove(this.url);
      activity.getAppPreferences().edit().putString(key, MainActivity.joinLines(new LinkedHashSet(entries))).apply();
      activity.scheduleSync();
      Screen screen;
      if (this.isBookmark) {
         screen = Screen.BOOKMARKS;
      } else {
         screen = Screen.HISTORY;
      }

      activity.switchScreen(screen);
      activity.showToast("\u5df2\u79fb\u9664");
      return true;
   }
}
