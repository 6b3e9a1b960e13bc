/*
 * Packs up to four untyped arguments and an action code into a Runnable that can be posted and run
 * later. Action 0 handles the result of an update check, 1 and 2 forward to GeckoResult.then and
 * GeckoSession.onLoadRequest, 3 rebuilds the rows of a shortcut reorder list, and any other value
 * forwards a media event to a listener. Each branch casts the four fields to the types it expects.
 */
package unnamed;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvevel.oww.browser.MainActivity;
import com.cyvevel.oww.update.AppUpdateActivity;

import java.util.ArrayList;

import org.mozilla.geckoview.GeckoResult;
import org.mozilla.geckoview.GeckoSession;

public final class ActionRunnable implements Runnable {
    public final int action;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    /**
     * The type of each argument depends on action, so callers must pass the matching combination
     * or run fails with ClassCastException.
     */
    public ActionRunnable(Object first, Object second, Object third, Object fourth, int action) {
        this.action = action;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.action) {
            case 0:
                ActivityLifecycleState activityLifecycleState = (ActivityLifecycleState) this.first;
                UpdateMetadata metadata = (UpdateMetadata) this.second;
                String fetchedVersion = (String) this.third;
                String rawMetadata = (String) this.fourth;
                MainActivity activity = activityLifecycleState.activity;
                // The checking flag is cleared first, whatever happens next, so another check can
                // begin.
                activityLifecycleState.checking = false;
                // A prompt is only considered while the activity is started, resumed and alive;
                // otherwise lastCheckTime is reset to 0 and nothing is shown.
                if (activityLifecycleState.started && activityLifecycleState.resumed && !activity.isFinishing() && !activity.isDestroyed()) {
                    // No prompt when there is no metadata, when its version is not newer than
                    // fetchedVersion, or when the prompt mode is "none" and the update is not
                    // required for that version.
                    if (metadata == null || UpdateMetadata.compareVersions(metadata.version, fetchedVersion) <= 0 || ("none".equals(metadata.promptMode) && !metadata.isRequiredFor(fetchedVersion))) {
                        // In the no-prompt case, the stored metadata is compared with the
                        // installed version to report an update that is now installed; parse or
                        // package lookup failures are ignored.
                        String storedMetadata = activity.getSharedPreferences("official_app_update", 0).getString("metadata", "");
                        try {
                            UpdateMetadata stored = UpdateMetadata.parse(storedMetadata, activity.getPackageName());
                            String currentVersion = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
                            // The stored update is not newer than the installed version.
                            if (stored != null && UpdateMetadata.compareVersions(stored.version, currentVersion) <= 0) {
                                UpdateHelper.onUpdateInstalled(activity, stored);
                            }
                        } catch (Exception e) {
                        }
                        return;
                    } else if (metadata.isRequiredFor(fetchedVersion) || !metadata.releaseTag.equals(activity.getSharedPreferences("official_app_update", 0).getString("deferred", "")) || System.currentTimeMillis() >= activity.getSharedPreferences("official_app_update", 0).getLong("deferred_until", 0L)) {
                        // The raw metadata text is passed on, not the parsed object.
                        activity.startActivity(new Intent(activity, AppUpdateActivity.class).putExtra("metadata", rawMetadata));
                        return;
                    } else {
                        return;
                    }
                } else {
                    activityLifecycleState.lastCheckTime = 0L;
                    return;
                }
            case 1:
                GeckoResult.then((GeckoResult) this.first, (GeckoResult) this.second, (GeckoResult.OnValueListener) this.third, (GeckoResult.OnExceptionListener) this.fourth);
                return;
            case 2:
                GeckoSession.onLoadRequest((GeckoSession) this.first, (GeckoSession.NavigationDelegate) this.second, (GeckoSession.NavigationDelegate.LoadRequest) this.third, (GeckoResult) this.fourth);
                return;
            case 3:
                MainActivity mainActivity = (MainActivity) this.first;
                LinearLayout list = (LinearLayout) this.second;
                ArrayList original = (ArrayList) this.third;
                Runnable[] refreshCallbacks = (Runnable[]) this.fourth;
                // Clears every existing row first so that running again fully replaces the list.
                list.removeAllViews();
                // Iterates a copy but takes numbering and button states from each item's index in
                // original; items no longer found there are skipped.
                ArrayList<ShortcutItem> copy = new ArrayList<>(original);
                for (ShortcutItem shortcutItem : copy) {
                    int originalIndex = MainActivity.indexOfShortcut(original, shortcutItem);
                    if (originalIndex >= 0) {
                        LinearLayout row = new LinearLayout(mainActivity);
                        row.setGravity(Gravity.CENTER_VERTICAL);
                        row.setPadding(mainActivity.dp(10), mainActivity.dp(6), mainActivity.dp(10), mainActivity.dp(6));
                        GradientDrawable rowBg = new GradientDrawable();
                        rowBg.setColor(MainActivity.colorSurface);
                        rowBg.setCornerRadius((float) mainActivity.dp(16));
                        row.setBackground(rowBg);
                        // Numbering starts at 1, so the item at index 0 shows as "1. " plus its
                        // title.
                        String label = originalIndex + 1 + ". " + shortcutItem.title;
                        TextView nameView = mainActivity.createLabel(MainActivity.colorText, label, true, mainActivity.isCompact ? 11 : 12);
                        nameView.setSingleLine(true);
                        nameView.setEllipsize(TextUtils.TruncateAt.END);
                        row.addView(nameView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
                        View btnUp = mainActivity.createButton("↑");
                        View btnDown = mainActivity.createButton("↓");
                        // With three items, index 0 has "up" disabled and index 2 has "down"
                        // disabled.
                        btnUp.setEnabled(originalIndex > 0);
                        btnDown.setEnabled(originalIndex < original.size() - 1);
                        // Both listeners share original and refreshCallbacks; 0 means move up and
                        // 1 move down.
                        btnUp.setOnClickListener(new MoveShortcutListener(mainActivity, original, shortcutItem, refreshCallbacks, 0));
                        btnDown.setOnClickListener(new MoveShortcutListener(mainActivity, original, shortcutItem, refreshCallbacks, 1));
                        LinearLayout.LayoutParams moveButtonParams = new LinearLayout.LayoutParams(mainActivity.dp(36), mainActivity.dp(32));
                        moveButtonParams.setMargins(mainActivity.dp(2), 0, 0, 0);
                        row.addView(btnUp, moveButtonParams);
                        // The same layout params object serves both buttons, so each gets a
                        // 36x32dp size and a 2dp left margin.
                        row.addView(btnDown, moveButtonParams);
                        list.addView(row, MainActivity.buildMatchParams(ViewGroup.LayoutParams.WRAP_CONTENT, mainActivity.dp(2), mainActivity.dp(3)));
                    }
                }
                return;
            default:
                LoadEventDispatcher dispatcher = (LoadEventDispatcher) this.first;
                MediaSourceListener listener = (MediaSourceListener) this.second;
                MediaPeriodIdWithUid periodId = (MediaPeriodIdWithUid) this.third;
                MediaData loadData = (MediaData) this.fourth;
                // The event is forwarded with the dispatcher's window index.
                listener.onMediaEvent(dispatcher.windowIndex, periodId, loadData);
                return;
        }
    }
}
