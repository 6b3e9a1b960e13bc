package unnamed;

import android.os.Message;

/** Holds a message on its way to a handler; recycle drops it once it is sent. */
public final class PendingMessage {
    public Message message;

    public void recycle() {
        message = null;
    }
}
