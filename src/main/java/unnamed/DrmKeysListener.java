package unnamed;

/** Told when DRM keys of a window's period are loaded, restored or removed. */
public interface DrmKeysListener {
    void onDrmKeysLoaded(Integer windowIndex, PeriodId periodId);

    void onDrmKeysRestored(Integer windowIndex, PeriodId periodId);

    void onDrmKeysRemoved(Integer windowIndex, PeriodId periodId);
}
