/*
 * Returns the framework's scroll-in-direction action object, which exists only on API 34 and
 * later.
 */
package unnamed;

import android.view.accessibility.AccessibilityNodeInfo;

/** Accessibility actions of API 34. */
public final class AccessibilityApi34 {
    public static AccessibilityNodeInfo.AccessibilityAction getActionScrollInDirection() {
        return AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_IN_DIRECTION;
    }
}
