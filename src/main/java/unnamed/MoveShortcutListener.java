/*
 * Click handler that reorders a shared shortcut list in place, saves it through the activity and
 * runs the redraw callback held in refresh.
 */
package unnamed;

import android.view.View;

import com.cyvevel.oww.browser.MainActivity;

import java.util.ArrayList;

/** Moves a shortcut one place up (direction 0) or down (1), saves the list and redraws it. */
public final class MoveShortcutListener implements View.OnClickListener {
    public final MainActivity activity;
    public final ArrayList<ShortcutItem> items;
    public final ShortcutItem item;
    public final Runnable[] refresh;
    public final int direction;

    public MoveShortcutListener(MainActivity activity, ArrayList<ShortcutItem> items, ShortcutItem item, Runnable[] refresh, int direction) {
        this.activity = activity;
        this.items = items;
        this.item = item;
        this.refresh = refresh;
        this.direction = direction;
    }

    @Override
    public void onClick(View view) {
        int from = MainActivity.indexOfShortcut(items, item);
        int to = direction == 0 ? from - 1 : from + 1;
        // A missing item gives from = -1; the first item moving up gives to = -1, the last moving
        // down gives to = size, and all are ignored.
        if (from < 0 || to < 0 || to >= items.size()) {
            return;
        }
        // Items A, B, C with B moving down: from 1, to 2; removing B leaves A, C, and inserting at
        // 2 gives A, C, B.
        items.add(to, items.remove(from));
        activity.saveShortcuts(items);
        refresh[0].run();
    }
}
