/*
 * Reports changes of the telephony display info to a NetworkTypeObserver as a network type number
 * derived from the override type.
 */
package unnamed;

import android.telephony.TelephonyCallback;
import android.telephony.TelephonyDisplayInfo;

public final class DisplayInfoCallback extends TelephonyCallback implements TelephonyCallback.DisplayInfoListener {
    public final NetworkTypeObserver owner;

    public DisplayInfoCallback(NetworkTypeObserver owner) {
        this.owner = owner;
    }

    @Override // android.telephony.TelephonyCallback.DisplayInfoListener
    public final void onDisplayInfoChanged(TelephonyDisplayInfo telephonyDisplayInfo) {
        final int networkType = telephonyDisplayInfo.getOverrideNetworkType();
        // The NR override types are reported as network type 10, and every other value as 5.
        boolean is5g = (networkType == TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_NSA
                || networkType == TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_NSA_MMWAVE
                || networkType == TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_ADVANCED);
        // Any other override, such as OVERRIDE_NETWORK_TYPE_NONE, is reported as 5.
        NetworkTypeObserver.updateNetworkType(this.owner, is5g ? 10 : 5);
    }
}
