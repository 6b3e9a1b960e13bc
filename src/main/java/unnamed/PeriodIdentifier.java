/*
 * Value type naming a media period; shorter constructors fill the ad and sequence fields with -1,
 * and equals and hashCode compare all five fields so equal ids hash alike.
 */
package unnamed;

import java.util.Objects;

/** Names a media period: its uid, the ad it plays (-1 when none) and its window's sequence number. */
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

    /**
     * A content id: adGroupIndex, adIndexInAdGroup and nextAdGroupIndex are all -1.
     */
    public PeriodIdentifier(long windowSequenceNumber, Object periodUid) {
        this(periodUid, -1, -1, windowSequenceNumber, -1);
    }

    /**
     * Example: new PeriodIdentifier(uid) gives windowSequenceNumber -1 and all three ad indexes
     * -1, so isAd() returns false.
     */
    public PeriodIdentifier(Object periodUid) {
        this(-1L, periodUid);
    }

    /**
     * Only adGroupIndex decides this; adIndexInAdGroup is not looked at.
     */
    public final boolean isAd() {
        return adGroupIndex != -1;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PeriodIdentifier)) {
            return false;
        }
        PeriodIdentifier id = (PeriodIdentifier) other;
        // periodUid is dereferenced here, so it must be non-null for equals to work.
        return periodUid.equals(id.periodUid) && adGroupIndex == id.adGroupIndex && adIndexInAdGroup == id.adIndexInAdGroup
                && windowSequenceNumber == id.windowSequenceNumber && nextAdGroupIndex == id.nextAdGroupIndex;
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields equals compares; Objects.hash boxes them into a fresh array on
        // each call.
        return Objects.hash(periodUid, adGroupIndex, adIndexInAdGroup, windowSequenceNumber, nextAdGroupIndex);
    }
}
