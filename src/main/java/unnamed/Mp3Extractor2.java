/*
 * Extractor for a stream framed by 16-bit sync words. sniff skips leading ID3 tags and accepts the
 * input once four frames with sync 44096 or 44097 follow each other by their declared sizes. It
 * scans at most 8192 byte offsets past the tags for a start. read hands raw 16 KB chunks to the
 * ElementaryStreamReader. init creates the reader's tracks and registers an UnseekableMap.
 */
package unnamed;

public final class Mp3Extractor2
  implements StreamExtractor
{
  public final ElementaryStreamReader elementaryReader;
  public boolean outputStarted;
  public final ParsableBuffer scratch;
  
  public Mp3Extractor2() {
    elementaryReader = new ElementaryStreamReader(null, 1);
    scratch = new ParsableBuffer(16384);
  }
  
  @Override
  public final boolean sniff(InputSource input)
  {
    int startPosition = 0;
    ParsableBuffer header = new ParsableBuffer(10);
    
    // Skip any leading ID3 tags
    for (;;)
    {
      input.peekFully(header.data, 0, 10, false);
      header.setPosition(0);
      if (header.readUnsignedInt24() != 4801587) {
        break;
      }
      header.skipBytes(3);
      // The tag size excludes the 10-byte header, hence the +10; for example, a tagLength of 1000
      // moves the start forward by 1010.
      int tagLength = header.readSyncSafeInt();
      startPosition += tagLength + 10;
      input.advancePeekPosition(tagLength, false);
    }
    // Rewinds the peek and jumps past all tags, so frame scanning begins at the first byte after
    // them.
    input.peekPosition = 0;
    input.advancePeekPosition(startPosition, false);
    
    int validFramesCount = 0;
    int headerPosition = startPosition;
    for (;;) {
      byte[] data = header.data;
      int headerSize = 7;
      input.peekFully(data, 0, 7, false);
      header.setPosition(0);
      int syncBytes = header.readUnsignedShort();
      if ((syncBytes != 44096) && (syncBytes != 44097))
      {
        input.peekPosition = 0;
        
        // On a miss, the scan retries one byte later and resets the count, so the four frames must
        // come in a row. It gives up after 8192 offsets.
        headerPosition += 1;
        if (headerPosition - startPosition >= 8192) {
          return false;
        }
        input.advancePeekPosition(headerPosition, false);
        validFramesCount = 0;
      }
      else
      {
        validFramesCount += 1;
        if (validFramesCount >= 4) {
          return true;
        }
        data = header.data;
        int syncframeSize = -1;
        if (data.length < 7) {}
        else
        {
          // Bytes 2-3 hold the frame size. The value 65535 escapes to a 24-bit size in bytes 4-6
          // with a 7-byte header; otherwise the header is 4 bytes. Sync 44097 adds 2 more bytes.
          // For example, size 1000 with 44097 and no escape gives 1000 + 4 + 2 = 1006.
          int frameSize = (data[2] & 0xFF) << 8 | data[3] & 0xFF;
          if (frameSize == 65535) {
            frameSize = (data[4] & 0xFF) << 16 | (data[5] & 0xFF) << 8 | data[6] & 0xFF;
          } else {
            headerSize = 4;
          }
          int headerSizeWithCrc = headerSize;
          if (syncBytes == 44097) {
            headerSizeWithCrc = headerSize + 2;
          }
          syncframeSize = frameSize + headerSizeWithCrc;
        }
        if (syncframeSize == -1) {
          return false;
        }
        // Seven bytes were already peeked, so skipping the rest of the frame lands on where the
        // next sync word must be.
        input.advancePeekPosition(syncframeSize - 7, false);          
      }
    }
  }
  
  @Override
  public final void seek(long position, long timeUs)
  {
    // Clearing the flag makes the next read start a fresh packet, after the reader's state is
    // reset.
    outputStarted = false;
    elementaryReader.seek();
  }
  
  @Override
  public final int read(InputSource input, SeekPosition seekPosition)
  {
    ParsableBuffer buffer = scratch;
    byte[] data = buffer.data;
    // Reads at most the scratch size. The limit then confines the reader to the bytes actually
    // read, and -1 from the input is passed on as the end of input.
    int bytesRead = input.read(data, 0, 16384);
    if (bytesRead == -1) {
      return -1;
    }
    buffer.setPosition(0);
    buffer.setLimit(bytesRead);
    if (!outputStarted)
    {
      // Only the first chunk since a seek, or since construction, starts a packet; later chunks
      // continue it.
      elementaryReader.packetStarted(0L, 4);
      outputStarted = true;
    }
    elementaryReader.consume(scratch);
    return 0;
  }
  
  @Override
  public final void init(OutputSink output)
  {
    TrackIdSource trackIdGenerator = new TrackIdSource(0, 1);
    elementaryReader.createTracks(output, trackIdGenerator);
    output.endTracks();
    output.seekMap(new UnseekableMap(-9223372036854775807L));
  }
  
  @Override
  public final void release() {}
}
