package unnamed;

/** Keeps the device's current network type. */
public final class NetworkTypeObserver {
    public int networkType;

    public static void updateNetworkType(NetworkTypeObserver observer, int networkType) {
        synchronized (observer) {
            observer.networkType = networkType;
        }
    }
}
