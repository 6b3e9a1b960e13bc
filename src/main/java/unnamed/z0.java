package unnamed;

import android.view.accessibility.AccessibilityNodeInfo;

/** Accessibility actions of API 34. */
public final class z0 {
    public static AccessibilityNodeInfo.AccessibilityAction a() {
        return AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_IN_DIRECTION;
    }
}
