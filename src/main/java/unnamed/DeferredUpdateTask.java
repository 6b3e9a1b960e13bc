package unnamed;

import com.cyvevel.oww.browser.MainActivity;

/**
 * Runnable that zooms and moves the active view, but only while that view exists and the status
 * message still equals the host given at construction.
 */
public final class DeferredUpdateTask implements Runnable {
    public final MainActivity activity;
    public final String host;
    public final int zoomPercent;
    public final float posX;
    public final float posY;

    public DeferredUpdateTask(
            MainActivity activity,
            String host,
            int zoomPercent,
            float posX,
            float posY
    ) {
        super();
        this.activity = activity;
        this.host = host;
        this.zoomPercent = zoomPercent;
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
        if(!this.host.equals(statusMessage)) {
            return;
        }

        activity.activeView.zoomTo(this.zoomPercent, this.posX, this.posY);
    }
}
