/*
 * Binder stub that accepts one incoming transaction code, 1. It reads a Status and then a
 * PendingIntent from the parcel in that order, and passes both with the stored TaskCompletion to
 * Assertions.completeWithStatus.
 */
package unnamed;

import android.app.PendingIntent;
import android.os.Parcel;

import com.google.android.gms.common.api.Status;

public final class FidoCallbackStub extends BinderStub {
    public final int kind;
    public final TaskCompletion callback;

    public FidoCallbackStub(TaskCompletion callback, int kind) {
        super("com.google.android.gms.fido.fido2.internal.privileged.IFido2PrivilegedCallbacks", 2);
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final boolean onTransact(int code, Parcel parcel, Parcel reply) {
        // Any other code returns false without reading the parcel.
        if (code != 1) {
            return false;
        }
        Status status = (Status) ParcelHelper.readTyped(parcel, Status.CREATOR);
        PendingIntent pendingIntent = (PendingIntent) ParcelHelper.readTyped(parcel, PendingIntent.CREATOR);
        ParcelHelper.ensureFullyRead(parcel);
        Assertions.completeWithStatus(status, pendingIntent, this.callback);
        return true;
    }
}
