package unnamed;

import java.util.Objects;

/**
 * Names a media period: the uid of its period, its ad position (-1 when it is not an ad) and the
 * sequence number of its window. Equal fields make equal identifiers.
 */
public class PeriodIdentifier {
    public final Object periodUid;
    public final int adGroupIndex;
    public final int adIndexInAdGroup;
    public final long windowSequenceNumber;
    public final int nextAdGroupIndex;

    public PeriodIdentifier(Object periodUid, int adGroupIndex, int adIndexInAdGroup, long windowSequenceNumber, int nextAdGroupIndex) {
        this.periodUid = periodUid;
        this.adGroupIndex = adGroupIndex;
        this.adIndexInAdGroup = adIndexInAdGroup;
        this.windowSequenceNumber = windowSequenceNumber;
        this.nextAdGroupIndex = nextAdGroupIndex;
    }

    public PeriodIdentifier(PeriodIdentifier source) {
        this(source.periodUid, source.adGroupIndex, source.adIndexInAdGroup, source.windowSequenceNumber, source.nextAdGroupIndex);
    }

    public PeriodIdentifier(long windowSequenceNumber, Object periodUid) {
        this(periodUid, -1, -1, windowSequenceNumber, -1);
    }

    public PeriodIdentifier(Object periodUid) {
        this(periodUid, -1, -1, -1, -1);
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof PeriodIdentifier)) {
            return false;
        }
        PeriodIdentifier id = (PeriodIdentifier) other;
        return periodUid.equals(id.periodUid) && adGroupIndex == id.adGroupIndex && adIndexInAdGroup == id.adIndexInAdGroup
                && windowSequenceNumber == id.windowSequenceNumber && nextAdGroupIndex == id.nextAdGroupIndex;
    }

    @Override
    public int hashCode() {
        return Objects.hash(periodUid, adGroupIndex, adIndexInAdGroup, windowSequenceNumber, nextAdGroupIndex);
    }
}
