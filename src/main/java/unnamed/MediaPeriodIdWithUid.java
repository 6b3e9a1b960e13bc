/*
 * Thin subclass of PeriodIdentifier whose constructors pass straight to the parent, one of them
 * fixing both ad indices at -1. withUid returns a copy keyed to another period UID.
 */
package unnamed;

public final class MediaPeriodIdWithUid extends PeriodIdentifier {
    public MediaPeriodIdWithUid(PeriodIdentifier source) {
        super(source);
    }

    public MediaPeriodIdWithUid(long windowSequenceNumber, Object periodUid) {
        super(windowSequenceNumber, periodUid);
    }

    public MediaPeriodIdWithUid(Object periodUid) {
        super(periodUid);
    }

    public MediaPeriodIdWithUid(Object periodUid, int adGroupIndex, int adIndexInAdGroup, long windowSequenceNumber, int nextAdGroupIndex) {
        super(periodUid, adGroupIndex, adIndexInAdGroup, windowSequenceNumber, nextAdGroupIndex);
    }

    public MediaPeriodIdWithUid(Object periodUid, long windowSequenceNumber, int nextAdGroupIndex) {
        super(periodUid, -1, -1, windowSequenceNumber, nextAdGroupIndex);
    }

    public final MediaPeriodIdWithUid withUid(Object newUid) {
        PeriodIdentifier periodId = this;
        // When the UID already equals newUid, this instance is wrapped as it is. Otherwise a new
        // identifier keeps every ad and sequence field and swaps only the UID. A fresh
        // MediaPeriodIdWithUid is returned either way.
        if(!this.periodUid.equals(newUid)) {
            periodId = new PeriodIdentifier(newUid, this.adGroupIndex, this.adIndexInAdGroup, this.windowSequenceNumber, this.nextAdGroupIndex);
        }

        return new MediaPeriodIdWithUid(periodId);
    }
}
