package unnamed;

public final class ConstantBitrateSeekMap implements PositionSeeker {
   public final long dataStart;
   public final long dataLength;
   public final long endPosition;
   public final int xingFrameSize;
   public final long seekTable[];
   public final long durationUs;

   public ConstantBitrateSeekMap(long dataStart, int xingFrameSize, long durationUs, long dataLength, long[] seekTable) {
      this.dataStart = dataStart;
      this.xingFrameSize = xingFrameSize;
      this.durationUs = durationUs;
      this.seekTable = seekTable;
      this.dataLength = dataLength;
      long end;
      // A dataLength of -1 means the length is unknown, so the end position is unknown too.
      if (dataLength != -1L) {
         end = dataStart + dataLength;
      } else {
         end = -1L;
      }

      this.endPosition = end;
   }

   public final boolean hasSeekTable() {
      boolean present;
      if (this.seekTable != null) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   /**
    * Interpolates within a 100-entry table of byte positions scaled to 0–256. For example, with
    * dataLength 1000 and position 500, scaled is 128. If table[50] is 120 and table[51] is 130 and
    * the duration is 10000, the bounds are 5000 and 5100. The result is 5000 + 0.8·100 = 5080.
    */
   @Override
   public final long getTimeAt(long position) {
      position -= this.dataStart;
      // Without a table, or within xingFrameSize of the data start, the answer is 0.
      if (this.hasSeekTable() && position > (long)this.xingFrameSize) {
         long[] table = this.seekTable;
         table.getClass();
         double scaled = (double)position * 256.0 / (double)this.dataLength;
         int index = ObjectUtil.binarySearchFloor(table, (long)scaled, true);
         long durationUs = this.durationUs;
         long lowerTimeUs = (long)index * durationUs / 100L;
         long lowerScaled = table[index];
         long upperTimeUs = durationUs * (index + 1) / 100L;
         long upperScaled;
         // The last entry has no successor, so the scale maximum of 256 closes the range.
         if (index == 99) {
            upperScaled = 256L;
         } else {
            upperScaled = table[index + 1];
         }

         // Equal neighbours would divide by zero, so the lower bound is returned as is.
         if (lowerScaled == upperScaled) {
            scaled = 0.0D;
         } else {
            scaled = (scaled - (double)lowerScaled) / (double)(upperScaled - lowerScaled);
         }

         return Math.round(scaled * (double)(upperTimeUs - lowerTimeUs)) + lowerTimeUs;
      } else {
         return 0L;
      }
   }

   @Override
   public final long getEndPosition() {
      return this.endPosition;
   }
}
