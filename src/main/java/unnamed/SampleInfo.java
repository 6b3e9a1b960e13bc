/*
 * Sample record whose synced flag is read once from the source, and only when the source is a
 * SyncableSampleSource; otherwise it is false.
 */
package unnamed;

public final class SampleInfo {
   public final int flags;
   public final long timeUs;
   public final boolean synced;
   public final SampleSource source;

   public SampleInfo(SampleSource source, long timeUs, int flags) {
      this.source = source;
      this.timeUs = timeUs;
      this.flags = flags;
      this.synced = source instanceof SyncableSampleSource && ((SyncableSampleSource)source).synced;
   }
}
