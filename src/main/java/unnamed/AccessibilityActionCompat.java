/*
 * Builds a fixed set of accessibility action wrappers when the class loads. Each wrapper pairs a
 * framework AccessibilityNodeInfo.AccessibilityAction with the integer id it stands for. Only the
 * four scroll entries are kept in static fields; the other instances are built and not stored. The
 * constructor makes sure a framework action exists even when none is passed. Equality and hashing
 * work on that action, and toString turns the id into a readable name through
 * AccessibilityActionNames.
 */
package unnamed;

import android.os.Build;
import android.view.accessibility.AccessibilityNodeInfo;

/**
 * Wraps a framework AccessibilityAction together with its action id.
 */
public final class AccessibilityActionCompat {
    /**
     * These four fields are the only results of the static block that are kept; every other
     * instance built there is created and then dropped.
     */
    public static final AccessibilityActionCompat ACTION_SCROLL_FORWARD;
    public static final AccessibilityActionCompat ACTION_SCROLL_BACKWARD;
    public static final AccessibilityActionCompat ACTION_SCROLL_UP;
    public static final AccessibilityActionCompat ACTION_SCROLL_DOWN;
    /**
     * The integer action id. For entries built with a null action it is also the id of the
     * framework action the constructor creates, so the two stay in step.
     */
    public final int id;
    /**
     * toString casts this to AccessibilityNodeInfo.AccessibilityAction when the id has no symbolic
     * name, so a non-null action passed in must be of that type.
     */
    public final Object action;

    static {
        // The SDK level is read once. Entries whose framework constant only exists on a later
        // level pass null below that level, and the constructor then builds an unlabeled action
        // from the resource id.
        int sdkInt = Build.VERSION.SDK_INT;
        // The legacy AccessibilityNodeInfo constants are plain int ids with no action object, so
        // null is passed and the constructor wraps the id.
        new AccessibilityActionCompat(null, AccessibilityNodeInfo.ACTION_FOCUS, null);
        new AccessibilityActionCompat(null, AccessibilityNodeInfo.ACTION_CLEAR_FOCUS, null);
        new AccessibilityActionCompat(null, AccessibilityNodeInfo.ACTION_SELECT, null);
        new AccessibilityActionCompat(null, AccessibilityNodeInfo.ACTION_CLEAR_SELECTION, null);
        new AccessibilityActionCompat(null, AccessibilityNodeInfo.ACTION_CLICK, null);
        new AccessibilityActionCompat(null, AccessibilityNodeInfo.ACTION_LONG_CLICK, null);
        new AccessibilityActionCompat(null, AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null);
        new AccessibilityActionCompat(null, AccessibilityNodeInfo.ACTION_CLEAR_ACCESSIBILITY_FOCUS, null);
        // The third argument pairs an action with the arguments type its callers are expected to
        // supply. Actions that take no arguments pass null.
        new AccessibilityActionCompat(null, AccessibilityNodeInfo.ACTION_NEXT_AT_MOVEMENT_GRANULARITY, MoveAtGranularityArguments.class);
        new AccessibilityActionCompat(null, AccessibilityNodeInfo.ACTION_PREVIOUS_AT_MOVEMENT_GRANULARITY, MoveAtGranularityArguments.class);
        new AccessibilityActionCompat(null, AccessibilityNodeInfo.ACTION_NEXT_HTML_ELEMENT, MoveHtmlArguments.class);
        new AccessibilityActionCompat(null, AccessibilityNodeInfo.ACTION_PREVIOUS_HTML_ELEMENT, MoveHtmlArguments.class);
        ACTION_SCROLL_FORWARD = new AccessibilityActionCompat(null, AccessibilityNodeInfo.ACTION_SCROLL_FORWARD, null);
        ACTION_SCROLL_BACKWARD = new AccessibilityActionCompat(null, AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD, null);
        new AccessibilityActionCompat(null, AccessibilityNodeInfo.ACTION_COPY, null);
        new AccessibilityActionCompat(null, AccessibilityNodeInfo.ACTION_PASTE, null);
        new AccessibilityActionCompat(null, AccessibilityNodeInfo.ACTION_CUT, null);
        new AccessibilityActionCompat(null, AccessibilityNodeInfo.ACTION_SET_SELECTION, SetSelectionArguments.class);
        new AccessibilityActionCompat(null, AccessibilityNodeInfo.ACTION_EXPAND, null);
        new AccessibilityActionCompat(null, AccessibilityNodeInfo.ACTION_COLLAPSE, null);
        new AccessibilityActionCompat(null, AccessibilityNodeInfo.ACTION_DISMISS, null);
        new AccessibilityActionCompat(null, AccessibilityNodeInfo.ACTION_SET_TEXT, SetTextArguments.class);
        // From here the ids are android.R.id resources, and the matching framework
        // AccessibilityAction objects are passed in directly.
        new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SHOW_ON_SCREEN, android.R.id.accessibilityActionShowOnScreen, null);
        new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_TO_POSITION, android.R.id.accessibilityActionScrollToPosition, ScrollToPositionArguments.class);
        ACTION_SCROLL_UP = new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_UP, android.R.id.accessibilityActionScrollUp, null);
        new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_LEFT, android.R.id.accessibilityActionScrollLeft, null);
        ACTION_SCROLL_DOWN = new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_DOWN, android.R.id.accessibilityActionScrollDown, null);
        new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_RIGHT, android.R.id.accessibilityActionScrollRight, null);
        // The page actions need API 29 (Q). On an older device, for example API 28, the action is
        // built from android.R.id.accessibilityActionPageUp with a null label.
        new AccessibilityActionCompat(sdkInt >= Build.VERSION_CODES.Q ? AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_UP : null, android.R.id.accessibilityActionPageUp, null);
        new AccessibilityActionCompat(sdkInt >= Build.VERSION_CODES.Q ? AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_DOWN : null, android.R.id.accessibilityActionPageDown, null);
        new AccessibilityActionCompat(sdkInt >= Build.VERSION_CODES.Q ? AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_LEFT : null, android.R.id.accessibilityActionPageLeft, null);
        new AccessibilityActionCompat(sdkInt >= Build.VERSION_CODES.Q ? AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_RIGHT : null, android.R.id.accessibilityActionPageRight, null);
        new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_CONTEXT_CLICK, android.R.id.accessibilityActionContextClick, null);
        new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SET_PROGRESS, android.R.id.accessibilityActionSetProgress, SetProgressArguments.class);
        new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_MOVE_WINDOW, android.R.id.accessibilityActionMoveWindow, MoveWindowArguments.class);
        new AccessibilityActionCompat(sdkInt >= Build.VERSION_CODES.P ? AccessibilityNodeInfo.AccessibilityAction.ACTION_SHOW_TOOLTIP : null, android.R.id.accessibilityActionShowTooltip, null);
        new AccessibilityActionCompat(sdkInt >= Build.VERSION_CODES.P ? AccessibilityNodeInfo.AccessibilityAction.ACTION_HIDE_TOOLTIP : null, android.R.id.accessibilityActionHideTooltip, null);
        new AccessibilityActionCompat(sdkInt >= Build.VERSION_CODES.R ? AccessibilityNodeInfo.AccessibilityAction.ACTION_PRESS_AND_HOLD : null, android.R.id.accessibilityActionPressAndHold, null);
        new AccessibilityActionCompat(sdkInt >= Build.VERSION_CODES.R ? AccessibilityNodeInfo.AccessibilityAction.ACTION_IME_ENTER : null, android.R.id.accessibilityActionImeEnter, null);
        new AccessibilityActionCompat(sdkInt >= Build.VERSION_CODES.S_V2 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_DRAG_START : null, android.R.id.accessibilityActionDragStart, null);
        new AccessibilityActionCompat(sdkInt >= Build.VERSION_CODES.S_V2 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_DRAG_DROP : null, android.R.id.accessibilityActionDragDrop, null);
        new AccessibilityActionCompat(sdkInt >= Build.VERSION_CODES.S_V2 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_DRAG_CANCEL : null, android.R.id.accessibilityActionDragCancel, null);
        new AccessibilityActionCompat(sdkInt >= Build.VERSION_CODES.TIRAMISU ? AccessibilityNodeInfo.AccessibilityAction.ACTION_SHOW_TEXT_SUGGESTIONS : null, android.R.id.accessibilityActionShowTextSuggestions, null);
        // The scroll-in-direction action object comes from the AccessibilityApi34 helper and is
        // only requested on API 34 or later.
        new AccessibilityActionCompat(sdkInt >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE ? AccessibilityApi34.getActionScrollInDirection() : null, android.R.id.accessibilityActionScrollInDirection, null);
    }

    /**
     * With a null action, a framework action is created from the id with no label, so action is
     * never null after construction.
     */
    public AccessibilityActionCompat(Object action, int id, Class argumentsClass) {
        this.id = id;
        // Filling in a framework action here means equals, hashCode and toString can rely on
        // action being set.
        if (action == null) {
            this.action = new AccessibilityNodeInfo.AccessibilityAction(id, null);
        } else {
            this.action = action;
        }
    }

    /**
     * Equality and hashCode use only the wrapped action. The id is ignored, so the two stay
     * consistent.
     */
    @Override
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof AccessibilityActionCompat)) {
            return false;
        }
        Object other = ((AccessibilityActionCompat) obj).action;
        Object own = this.action;
        // Because the constructor always sets action, this null branch only matters for instances
        // whose fields were set some other way.
        if (own == null) {
            if (other != null) {
                return false;
            }
        } else if (!own.equals(other)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        Object action = this.action;
        if (action != null) {
            return action.hashCode();
        }
        return 0;
    }

    /**
     * The name comes from AccessibilityActionNames.getActionSymbolicName(id). When that gives
     * ACTION_UNKNOWN, the action's label is used if it has one.
     */
    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("AccessibilityActionCompat: ");
        String name = AccessibilityActionNames.getActionSymbolicName(this.id);
        // AccessibilityActionNames reports "ACTION_UNKNOWN" for ids it has no name for. Custom
        // actions therefore fall back to their label.
        if (name.equals("ACTION_UNKNOWN")) {
            AccessibilityNodeInfo.AccessibilityAction accessibilityAction = (AccessibilityNodeInfo.AccessibilityAction) this.action;
            // With no label the text stays "AccessibilityActionCompat: ACTION_UNKNOWN".
            if (accessibilityAction.getLabel() != null) {
                name = accessibilityAction.getLabel().toString();
            }
        }
        sb.append(name);
        return sb.toString();
    }
}
