/*
 * Handles clicks for three dialog actions chosen by an integer code: asking to confirm a browser
 * engine switch, applying that switch, and deleting a saved shortcut. The confirm branch builds a
 * second dialog whose confirm button gets a new listener with action 1 and the same engine id, so
 * the first two actions run in that order. Engine state is read from the activity's running
 * engine2 and its stored "browser_engine" preference. The delete branch works on a freshly loaded
 * shortcut list rather than on any list the dialog was built from.
 */
package unnamed;

import android.app.Dialog;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvevel.oww.browser.MainActivity;

import java.util.ArrayList;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick: 0 asks for confirmation, 1 applies the engine switch, and any
     * other value deletes a shortcut.
     */
    public final int action;
    public final MainActivity activity;
    public final Dialog dialog;
    /**
     * Holds an engine id String for actions 0 and 1 and a ShortcutItem for the delete branch;
     * onClick casts it according to action, so a mismatched pair throws ClassCastException.
     */
    public final Object payload;

    /**
     * Fixes action at 2, so a click always takes the default branch and removes the given item.
     */
    public ActionClickListener(MainActivity activity, ShortcutItem item, Dialog dialog) {
        this.action = 2;
        this.activity = activity;
        this.payload = item;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                MainActivity mainActivity = this.activity;
                String engine = (String) this.payload;
                BrowserEngine browserEngine = mainActivity.engine2;
                // Prefers the id of the engine actually running and falls back to the stored
                // preference when no engine object exists yet.
                String currentEngine = browserEngine == null ? mainActivity.getBrowserEngine() : browserEngine.id();
                // Returning here leaves the picker dialog open and shows only a toast.
                if (engine.equals(currentEngine)) {
                    mainActivity.showToast("当前已使用".concat(MainActivity.engineDisplayName(engine)));
                    return;
                }
                // The picker is closed before the confirmation dialog is built, so only one dialog
                // is on screen.
                this.dialog.dismiss();
                int engineColor = MainActivity.ACCENT_COLOR;
                int geckoColor = MainActivity.BUTTON_STYLE_DEFAULT;
                Dialog confirmDialog = new Dialog(mainActivity);
                LinearLayout content = new LinearLayout(mainActivity);
                content.setOrientation(LinearLayout.VERTICAL);
                content.setGravity(Gravity.CENTER_HORIZONTAL);
                content.setPadding(mainActivity.dp(14), mainActivity.dp(12), mainActivity.dp(14), mainActivity.dp(10));
                GradientDrawable background = new GradientDrawable();
                background.setColor(MainActivity.colorSurface);
                background.setCornerRadius((float) mainActivity.dp(16));
                content.setBackground(background);
                TextView titleView = mainActivity.createLabel(MainActivity.colorText, "确认切换", true, !mainActivity.isCompact ? 16 : 14);
                titleView.setGravity(Gravity.CENTER);
                content.addView(titleView, MainActivity.buildMatchParams(mainActivity.dp(26), 0, mainActivity.dp(5)));
                // The target engine's name is drawn in the gecko colour when the target is "gecko"
                // and in the accent colour otherwise.
                TextView engineView = mainActivity.createLabel("gecko".equals(engine) ? geckoColor : engineColor, MainActivity.engineDisplayName(engine), true, mainActivity.isCompact ? 13 : 15);
                engineView.setGravity(Gravity.CENTER);
                content.addView(engineView, MainActivity.buildMatchParams(ViewGroup.LayoutParams.WRAP_CONTENT, 0, mainActivity.dp(5)));
                // The detail line reads "current → target", using display names, followed by a
                // note that the current address is kept and reloaded.
                TextView detailView = mainActivity.createLabel(MainActivity.secondaryTextColor, MainActivity.engineDisplayName(currentEngine) + " → " + MainActivity.engineDisplayName(engine) + "\n当前网址会保留并重新加载", false, mainActivity.isCompact ? 10 : 11);
                detailView.setGravity(Gravity.CENTER);
                content.addView(detailView, MainActivity.buildMatchParams(ViewGroup.LayoutParams.WRAP_CONTENT, 0, mainActivity.dp(8)));
                LinearLayout buttonRow = new LinearLayout(mainActivity);
                buttonRow.setGravity(Gravity.CENTER);
                View cancelButton = mainActivity.createButton("取消");
                Button confirmButton = mainActivity.createButton("确认切换");
                // Recolours the confirm button to match the engine name shown above it.
                if ("gecko".equals(engine)) {
                    engineColor = geckoColor;
                }
                confirmButton.setTextColor(engineColor);
                cancelButton.setOnClickListener(new DismissAction(confirmDialog, 2));
                // The chained listener dismisses confirmDialog, not the already closed picker.
                confirmButton.setOnClickListener(new ActionClickListener(mainActivity, confirmDialog, engine, 1));
                // Both buttons use width 0 and weight 1, so they split the row evenly; only the
                // cancel button gets a 6dp right margin to make the gap.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, mainActivity.dp(36), 1.0f);
                layoutParams.rightMargin = mainActivity.dp(6);
                buttonRow.addView(cancelButton, layoutParams);
                buttonRow.addView(confirmButton, new LinearLayout.LayoutParams(0, mainActivity.dp(36), 1.0f));
                content.addView(buttonRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mainActivity.dp(36)));
                mainActivity.sizeAndShowDialog(confirmDialog, content, 0.88f, mainActivity.dp(330));
                return;
            case 1:
                String engineId = (String) this.payload;
                this.dialog.dismiss();
                MainActivity mainActivity2 = this.activity;
                // Any id other than "gecko", including null, is treated as "system".
                String normalized = "gecko".equals(engineId) ? "gecko" : "system";
                // Switching to "gecko" requires Pro; otherwise the user gets a toast and is sent
                // to the purchase screen.
                if (!"gecko".equals(normalized) || mainActivity2.isProActive()) {
                    String engineLabel = "内嵌内核";
                    String systemLabel = "系统内核";
                    // The "already in use" toast needs both the preference and any running engine
                    // to match; if the preference matches but engine2 reports another id, the code
                    // falls through and resets the browser.
                    if (normalized.equals(mainActivity2.getBrowserEngine())) {
                        BrowserEngine activeEngine = mainActivity2.engine2;
                        if (activeEngine == null || normalized.equals(activeEngine.id())) {
                            mainActivity2.showToast("当前已是".concat("gecko".equals(normalized) ? engineLabel : systemLabel));
                            return;
                        }
                    }
                    // The preference is written before resetBrowser so the reset sees the new
                    // engine; apply() writes to disk asynchronously.
                    mainActivity2.getAppPreferences().edit().putString("browser_engine", normalized).apply();
                    StringBuilder sb = new StringBuilder("已切换为");
                    if (!"gecko".equals(normalized)) {
                        engineLabel = systemLabel;
                    }
                    mainActivity2.resetBrowser(sb.append(engineLabel).append("，网页将重新加载").toString());
                    // Only the two settings screens are rebuilt so they show the new engine; other
                    // pages are left as they are.
                    Screen pageType = mainActivity2.currentPage;
                    if (pageType == Screen.BROWSER_SETTINGS || pageType == Screen.COMMON) {
                        mainActivity2.switchScreen(pageType);
                        return;
                    }
                    return;
                }
                mainActivity2.showToast("内嵌内核仅限小烤鱼 Pro");
                mainActivity2.switchScreen(Screen.PRO_PURCHASE);
                return;
            default:
                MainActivity mainActivity3 = this.activity;
                ShortcutItem itemToRemove = (ShortcutItem) this.payload;
                // The item is looked up again in the stored list, so a list changed since the
                // dialog opened gives a "changed" toast instead of removing the wrong entry.
                ArrayList<ShortcutItem> items = mainActivity3.loadShortcuts();
                int from = MainActivity.indexOfShortcut(items, itemToRemove);
                if (from < 0) {
                    mainActivity3.showToast("快捷导航已发生变化");
                } else {
                    items.remove(from);
                    mainActivity3.saveShortcuts(items);
                    mainActivity3.showToast("快捷导航已删除");
                    mainActivity3.switchScreen(Screen.SHORTCUT_MANAGER);
                }
                // The dialog is closed whether or not the item was found.
                this.dialog.dismiss();
                return;
        }
    }

    /**
     * Used for the engine actions, where action is 0 (ask) or 1 (apply).
     */
    public ActionClickListener(MainActivity activity, Dialog dialog, String engine, int action) {
        this.action = action;
        this.activity = activity;
        this.dialog = dialog;
        this.payload = engine;
    }
}
