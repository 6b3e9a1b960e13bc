/*
 * Mutable start, min and max holder. build throws through checkArgument when min exceeds max; for
 * example min 5 and max 3 fail, while 3 and 3 pass.
 */
package unnamed;

public final class RangeBuilder {
   public int max;
   public int min;
   public int start;

   public RangeBuilder(int start) {
      this.start = start;
   }

   public RangeBuilder(int start, int min, int max) {
      this.start = start;
      this.min = min;
      this.max = max;
   }

   public RangeBuilder() {
   }

   public RangeSpec build() {
      boolean valid = true;
      if (this.min > this.max) {
         valid = false;
      }

      CheckUtil.checkArgument(valid);
      return new RangeSpec(this);
   }
}
