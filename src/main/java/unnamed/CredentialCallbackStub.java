/*
 * Binder stub for one of two FIDO2 callback interfaces: kind 1 selects the credential-list
 * descriptor and any other kind the boolean descriptor. Transaction code 1 carries a result that
 * is forwarded to the listener. Code 2 carries a Status that is wrapped in StatusFailure and
 * reported as a failure. Any other code returns false without touching the reply.
 */
package unnamed;

import android.os.Parcel;

import com.google.android.gms.common.api.Status;

import java.util.ArrayList;

public final class CredentialCallbackStub extends BinderStub {
    public final int type;
    public final ResultListener callback;

    public CredentialCallbackStub(ResultListener listener, int kind) {
        super(kind == 1 ? "com.google.android.gms.fido.fido2.api.ICredentialListCallback" :
                "com.google.android.gms.fido.fido2.api.IBooleanCallback", 2);
        this.type = kind;
        this.callback = listener;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply) {
        // Decoding follows type: type 0 reads an int as a boolean result, and every other type
        // reads an ArrayList.
        switch (type) {
            case 0:
                if (code == 1) {
                    boolean result = false;
                    // Any non-zero int reads as true.
                    if (data.readInt() != 0) {
                        result = true;
                    }
                    ParcelHelper.ensureFullyRead(data);
                    callback.onResult(result);
                    break;
                } else {
                    if (code != 2) {
                        return false;
                    }
                    Status status = (Status)ParcelHelper.readTyped(data, Status.CREATOR);
                    ParcelHelper.ensureFullyRead(data);
                    callback.onFailure(new StatusFailure(status));
                }
                break;
            default:
                if (code == 1) {
                    ArrayList credentials = data.readArrayList(ParcelHelper.classLoader);
                    ParcelHelper.ensureFullyRead(data);
                    callback.onResult(credentials);
                    break;
                } else {
                    if (code != 2) {
                        return false;
                    }
                    Status status = (Status)ParcelHelper.readTyped(data, Status.CREATOR);
                    ParcelHelper.ensureFullyRead(data);
                    callback.onFailure(new StatusFailure(status));
                }
                break;
        }
        // Both handled codes write an exception-free reply header and return true, so the binder
        // treats the call as consumed.
        reply.writeNoException();
        return true;
    }
}
