package unnamed;

import java.util.Arrays;

/**
 * Immutable value key over ten fields. equals and hashCode cover the same ten fields, so it works
 * as a hash key.
 */
public final class StateKey {
   public final long sequence;
   public final Timeline format;
   public final int flags;
   public final MediaPeriodIdWithUid primaryHolder;
   public final long position;
   public final Timeline secondaryFormat;
   public final int mode;
   public final MediaPeriodIdWithUid secondaryHolder;
   public final long startTime;
   public final long endTime;

   public StateKey(long sequence, Timeline format, int flags, MediaPeriodIdWithUid primaryHolder, long position, Timeline secondaryFormat, int mode, MediaPeriodIdWithUid secondaryHolder, long startTime, long endTime) {
      this.sequence = sequence;
      this.format = format;
      this.flags = flags;
      this.primaryHolder = primaryHolder;
      this.position = position;
      this.secondaryFormat = secondaryFormat;
      this.mode = mode;
      this.secondaryHolder = secondaryHolder;
      this.startTime = startTime;
      this.endTime = endTime;
   }

   /**
    * Matches only the exact same class, not subclasses. Object fields are compared with
    * equalsOrBothNull, so two null fields count as equal.
    */
   public final boolean equals(Object other) {
      boolean result = false;
      if (this == other) {
         return true;
      } else if (other != null) {
         if (this.getClass() != other.getClass()) {
            return false;
         } else {
            if (this.sequence == ((StateKey)other).sequence && this.flags == ((StateKey)other).flags && this.position == ((StateKey)other).position && this.mode == ((StateKey)other).mode && this.startTime == ((StateKey)other).startTime && this.endTime == ((StateKey)other).endTime && AbstractBase.equalsOrBothNull(this.format, ((StateKey)other).format) && AbstractBase.equalsOrBothNull(this.primaryHolder, ((StateKey)other).primaryHolder) && AbstractBase.equalsOrBothNull(this.secondaryFormat, ((StateKey)other).secondaryFormat) && AbstractBase.equalsOrBothNull(this.secondaryHolder, ((StateKey)other).secondaryHolder)) {
               result = true;
            }

            return result;
         }
      } else {
         return false;
      }
   }

   public final int hashCode() {
      // Must list the same fields as equals, or equal keys could hash differently. Primitive
      // fields are boxed into the array.
      return Arrays.hashCode(new Object[]{this.sequence, this.format, this.flags, this.primaryHolder, this.position, this.secondaryFormat, this.mode, this.secondaryHolder, this.startTime, this.endTime});
   }
}
