package unnamed;

import android.telephony.TelephonyCallback;
import android.telephony.TelephonyDisplayInfo;

/**
 * Translates display-info override types into the observer's network type. TelephonyCallback
 * requires API 31.
 */
public final class DisplayInfoCallback extends TelephonyCallback implements TelephonyCallback.DisplayInfoListener {
    public final NetworkTypeObserver owner;

    public DisplayInfoCallback(NetworkTypeObserver owner) {
        this.owner = owner;
    }

    @Override // android.telephony.TelephonyCallback.DisplayInfoListener
    public final void onDisplayInfoChanged(TelephonyDisplayInfo telephonyDisplayInfo) {
        final int networkType = telephonyDisplayInfo.getOverrideNetworkType();
        // Override types 3, 4 and 5 are reported as network type 10, and every other value as 5.
        boolean is5g = (networkType == 3 || networkType == 4 || networkType == 5);
        NetworkTypeObserver.updateNetworkType(this.owner, is5g ? 10 : 5);
    }
}
