package unnamed;

import com.cyvevel.oww.browser.MainActivity;

/**
 * Runnable that moves one item of the active view, but only while that view exists and the status
 * message still equals the tag given at construction.
 */
public final class DeferredUpdateTask implements Runnable {
    public final MainActivity activity;
    public final String expectedTag;
    public final int index;
    public final float posX;
    public final float posY;

    public DeferredUpdateTask(
            MainActivity activity,
            String expectedTag,
            int index,
            float posX,
            float posY
    ) {
        super();
        this.activity = activity;
        this.expectedTag = expectedTag;
        this.index = index;
        this.posX = posX;
        this.posY = posY;
    }

    @Override
    public final void run() {
        MainActivity activity = this.activity;
        if(activity.activeView == null) {
            return;
        }

        String statusMessage = activity.statusMessage;
        // A different message, including null, skips the update.
        if(!this.expectedTag.equals(statusMessage)) {
            return;
        }

        activity.activeView.zoomTo(this.index, this.posX, this.posY);
    }
}
