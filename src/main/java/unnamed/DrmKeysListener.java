package unnamed;

/** Told when DRM keys of a window's period are loaded, restored or removed. */
public interface DrmKeysListener {
    void onDrmKeysLoaded(Integer windowIndex, MediaPeriodIdWithUid periodId);

    void onDrmKeysRestored(Integer windowIndex, MediaPeriodIdWithUid periodId);

    void onDrmKeysRemoved(Integer windowIndex, MediaPeriodIdWithUid periodId);
}
