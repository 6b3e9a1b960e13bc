package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Runs on a codec's handler thread. Message 2 marks that the queued work is done: it opens the gate. */
public final class CodecHandler extends Handler {
    public final CodecThreadHolder holder;

    public CodecHandler(Looper looper, CodecThreadHolder holder) {
        super(looper);
        this.holder = holder;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 2:
                holder.condition.open();
                break;
        }
    }
}
