package unnamed;

/**
 * Wraps a d40 whose timeline is shifted by offsetUs. Positions passed in have offsetUs subtracted
 * and positions returned have it added. With offsetUs 1,000,000, an outer 1,500,000 maps to an
 * inner 500,000.
 */
public final class OffsetMediaPeriod implements d40, b40 {
  public final d40 source;
  public final long offsetUs;
  public b40 callback;

  public OffsetMediaPeriod(d40 source, long offsetUs) {
    this.source = source;
    this.offsetUs = offsetUs;
  }

  @Override
  public void x(b40 callback, long positionUs) {
    // The callback is set before source.x runs, and this wrapper is passed in, so callbacks that
    // fire during preparation already find it and are forwarded.
    this.callback = callback;
    source.x(this, positionUs - offsetUs);
  }

  @Override
  public void h() {
    source.h();
  }

  @Override
  public TrackGroupArray f() {
    return source.f();
  }

  @Override
  public long r(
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
        source.r(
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
  public void j(long positionUs) {
    source.j(positionUs - offsetUs);
  }

  @Override
  public void m(long positionUs) {
    source.m(positionUs - offsetUs);
  }

  @Override
  public boolean l(long positionUs) {
    return source.l(positionUs - offsetUs);
  }

  @Override
  public boolean b() {
    return source.b();
  }

  // Sentinel positions are passed through without the offset.
  @Override
  public long d() {
    long nextLoadPositionUs = source.d();
    return nextLoadPositionUs == -9223372036854775807L ? -9223372036854775807L : nextLoadPositionUs + offsetUs;
  }

  @Override
  public long c() {
    long bufferedPositionUs = source.c();
    // Long.MIN_VALUE comes back unshifted, because adding the offset would make it an ordinary
    // position or overflow.
    return bufferedPositionUs == Long.MIN_VALUE
        ? Long.MIN_VALUE
        : bufferedPositionUs + offsetUs;
  }

  @Override
  public long g() {
    long readPositionUs = source.g();
    return readPositionUs == Long.MIN_VALUE ? Long.MIN_VALUE : readPositionUs + offsetUs;
  }

  @Override
  public long i(long positionUs) {
    return source.i(positionUs - offsetUs) + offsetUs;
  }

  @Override
  public long w(long positionUs, SeekParameters seekParameters) {
    return source.w(positionUs - offsetUs, seekParameters) + offsetUs;
  }

  @Override
  public void q(d40 mediaPeriod) {
    // Forwards this wrapper, not the inner period, so the listener only ever sees outer periods.
    callback.q(this);
  }

  @Override
  public void e(zg0 source) {
    callback.e(this);
  }
}
