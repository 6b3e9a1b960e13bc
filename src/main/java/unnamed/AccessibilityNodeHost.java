package unnamed;

import android.view.accessibility.AccessibilityNodeInfo;

/** Holds the framework node that accessibility actions are performed on. */
public final class AccessibilityNodeHost {
    public final AccessibilityNodeInfo nodeInfo;

    public AccessibilityNodeHost(AccessibilityNodeInfo nodeInfo) {
        this.nodeInfo = nodeInfo;
    }
}
