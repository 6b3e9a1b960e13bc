/*
 * Adjusts each format before the base sample queue sees it. It picks the track data (the override
 * if set, else the format's own) and swaps it for the trackMap entry under its key. It also
 * removes the first PRIV metadata frame owned by the transport-stream timestamp owner, and builds
 * a new format only when something changed.
 */
package unnamed;

import java.util.Map;

public final class TimestampTrackFilter extends MediaSampleQueue {
  public TrackData overrideTrack;
  public final Map trackMap;

  public TimestampTrackFilter(SampleSource source, SampleSink sink, TrackInfo trackInfo, Map trackMap) {
    super(source, sink, trackInfo);
    this.trackMap = trackMap;
  }

  @Override
  public final TrackFormat filter(TrackFormat format) {
    TrackData track = overrideTrack != null ? overrideTrack : format.trackData;
    TrackData mappedTrack;
    if (track != null && (mappedTrack = (TrackData) trackMap.get(track.key)) != null) {
      track = mappedTrack;
    }

    // Drop the transport stream timestamp frame from the metadata.
    MetadataList metadata = format.metadata;
    if (metadata != null) {
      MetadataEntry[] entries = metadata.entries;
      int size = entries.length;
      int index;

      for (index = 0; index < size; ++index) {
        MetadataEntry entry = entries[index];
        if (entry instanceof PrivFrame && "com.apple.streaming.transportStreamTimestamp".equals(((PrivFrame) entry).owner)) {
          break;
        }
      }

      // The loop leaves index equal to size when nothing matched, which becomes -1. Example: with
      // 3 entries and the frame at 1, the new array of 2 holds entries 0 and 2.
      index = index == size ? -1 : index;
      if (index != -1) {
        if (size == 1) {
          // Removing the only entry leaves no metadata at all rather than an empty list.
          metadata = null;
        } else {
          MetadataEntry[] filteredEntries = new MetadataEntry[size - 1];

          for (int i = 0; i < size; ++i) {
            if (i != index) {
              filteredEntries[i < index ? i : i - 1] = entries[i];
            }
          }

          metadata = new MetadataList(filteredEntries);
        }
      }
    }

    // Reference comparison, so unchanged inputs pass the original format object through.
    if (track != format.trackData || metadata != format.metadata) {
      FormatBuilder builder = format.buildUpon();
      builder.trackData = track;
      builder.metadata = metadata;
      format = new TrackFormat(builder);
    }

    return super.filter(format);
  }
}
