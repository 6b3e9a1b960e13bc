package unnamed;

import java.util.ArrayList;

/** A playlist item: its source, its uid, where its windows start and the periods made from it. */
public final class MediaSourceHolder {
    public final BaseMediaSource mediaSource;
    public final Object uid = new Object();
    public final ArrayList<MediaPeriodIdWithUid> mediaPeriods = new ArrayList<>();
    public int firstWindowIndex;
    public boolean removed;

    public MediaSourceHolder(BaseMediaSource mediaSource) {
        this.mediaSource = mediaSource;
    }
}
