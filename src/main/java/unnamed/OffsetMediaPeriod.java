package unnamed;

/**
 * Wraps a MediaPeriod whose timeline is shifted by offsetUs. Positions passed in have offsetUs subtracted
 * and positions returned have it added. With offsetUs 1,000,000, an outer 1,500,000 maps to an
 * inner 500,000.
 */
public final class OffsetMediaPeriod implements MediaPeriod, PrepareCallback {
  public final MediaPeriod source;
  public final long offsetUs;
  public PrepareCallback callback;

  public OffsetMediaPeriod(MediaPeriod source, long offsetUs) {
    this.source = source;
    this.offsetUs = offsetUs;
  }

  @Override
  public void prepare(PrepareCallback callback, long positionUs) {
    // The callback is set before source.prepare runs, and this wrapper is passed in, so callbacks that
    // fire during preparation already find it and are forwarded.
    this.callback = callback;
    source.prepare(this, positionUs - offsetUs);
  }

  @Override
  public void maybeThrowPrepareError() {
    source.maybeThrowPrepareError();
  }

  @Override
  public TrackGroupArray getTrackGroups() {
    return source.getTrackGroups();
  }

  @Override
  public long selectTracks(
      TrackSelection[] selections,
      boolean[] mayRetainStreamFlags,
      SampleStream[] streams,
      boolean[] streamResetFlags,
      long positionUs) {
    // Callers hold OffsetSampleStream wrappers, but the source only sees the streams they wrap.
    SampleStream[] delegateStreams = new SampleStream[streams.length];
    for (int index = 0; index < streams.length; index++) {
      OffsetSampleStream stream = (OffsetSampleStream) streams[index];
      delegateStreams[index] = stream == null ? null : stream.delegate;
    }
    long selectedPositionUs =
        source.selectTracks(
            selections,
            mayRetainStreamFlags,
            delegateStreams,
            streamResetFlags,
            positionUs - offsetUs);
    // Existing wrappers are kept when they still wrap the same delegate. A delegate that changed
    // gets a new OffsetSampleStream, and a cleared delegate clears the slot.
    for (int index = 0; index < streams.length; index++) {
      SampleStream delegateStream = delegateStreams[index];
      if (delegateStream == null) {
        streams[index] = null;
      } else if (streams[index] == null || ((OffsetSampleStream) streams[index]).delegate != delegateStream) {
        streams[index] = new OffsetSampleStream(delegateStream, offsetUs);
      }
    }
    return selectedPositionUs + offsetUs;
  }

  @Override
  public void discardBuffer(long positionUs) {
    source.discardBuffer(positionUs - offsetUs);
  }

  @Override
  public void reevaluateBuffer(long positionUs) {
    source.reevaluateBuffer(positionUs - offsetUs);
  }

  @Override
  public boolean continueLoading(long positionUs) {
    return source.continueLoading(positionUs - offsetUs);
  }

  @Override
  public boolean isLoading() {
    return source.isLoading();
  }

  // Sentinel positions are passed through without the offset.
  @Override
  public long getNextLoadPositionUs() {
    long nextLoadPositionUs = source.getNextLoadPositionUs();
    return nextLoadPositionUs == -9223372036854775807L ? -9223372036854775807L : nextLoadPositionUs + offsetUs;
  }

  @Override
  public long getBufferedPositionUs() {
    long bufferedPositionUs = source.getBufferedPositionUs();
    // Long.MIN_VALUE comes back unshifted, because adding the offset would make it an ordinary
    // position or overflow.
    return bufferedPositionUs == Long.MIN_VALUE
        ? Long.MIN_VALUE
        : bufferedPositionUs + offsetUs;
  }

  @Override
  public long readDiscontinuity() {
    long readPositionUs = source.readDiscontinuity();
    return readPositionUs == Long.MIN_VALUE ? Long.MIN_VALUE : readPositionUs + offsetUs;
  }

  @Override
  public long seekToUs(long positionUs) {
    return source.seekToUs(positionUs - offsetUs) + offsetUs;
  }

  @Override
  public long getAdjustedSeekPositionUs(long positionUs, SeekParameters seekParameters) {
    return source.getAdjustedSeekPositionUs(positionUs - offsetUs, seekParameters) + offsetUs;
  }

  @Override
  public void onPrepared(MediaPeriod mediaPeriod) {
    // Forwards this wrapper, not the inner period, so the listener only ever sees outer periods.
    callback.onPrepared(this);
  }

  @Override
  public void onContinueLoadingRequested(SequenceableLoader source) {
    callback.onContinueLoadingRequested(this);
  }
}
