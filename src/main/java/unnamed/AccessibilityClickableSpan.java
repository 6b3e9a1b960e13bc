/*
 * A clickable text span that forwards a click to an accessibility action: it puts its span id into
 * a Bundle under ACCESSIBILITY_CLICKABLE_SPAN_ID and performs the stored action on the host's node
 * info.
 */
package unnamed;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

public final class AccessibilityClickableSpan extends ClickableSpan {
    public final int spanId;
    public final AccessibilityNodeHost nodeHost;
    public final int action;

    public AccessibilityClickableSpan(int spanId, AccessibilityNodeHost nodeHost, int action) {
        super();
        this.spanId = spanId;
        this.nodeHost = nodeHost;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putInt("ACCESSIBILITY_CLICKABLE_SPAN_ID", this.spanId);
        this.nodeHost.nodeInfo.performAction(this.action, bundle);
    }
}
