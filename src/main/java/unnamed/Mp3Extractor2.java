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
    int i = 0;
    ParsableBuffer header = new ParsableBuffer(10);
    InputSource source = (InputSource)input;
    
    // Skip any leading ID3 tags
    for (;;)
    {
      // Each tag header is 10 bytes followed by a synchsafe size. The skipped total is header plus
      // body.
      source.peekFully(header.data, 0, 10, false);
      header.setPosition(0);
      if (header.readUnsignedInt24() != 4801587) {
        break;
      }
      header.skipBytes(3);
      int k = header.readSyncSafeInt();
      i += k + 10;
      source.advancePeekPosition(k, false);
    }
    // Peeking restarts from the first byte after all tags.
    source.peekPosition = 0;
    source.advancePeekPosition(i, false);
    
    int m = 0;
    int k = i;
    for (;;) {
      byte[] arr = header.data;
      int i1 = 7;
      source.peekFully(arr, 0, 7, false);
      header.setPosition(0);
      int j = header.readUnsignedShort();
      if ((j != 44096) && (j != 44097))
      {
        // On a mismatch, scanning restarts one byte later and the consecutive-frame count resets.
        source.peekPosition = 0;
        
        k += 1;
        // Gives up after 8192 candidate offsets past the tags.
        if (k - i >= 8192) {
          return false;
        }
        source.advancePeekPosition(k, false);
        m = 0;
      }
      else
      {
        m += 1;
        // Four consecutive matching frame headers are needed before accepting the stream.
        if (m >= 4) {
          return true;
        }
        arr = header.data;
        int i2 = -1;
        if (arr.length < 7) {}
        else
        {
          // For example, bytes 2-3 of 0x01 0x00 give 256. A 4-byte header makes 260, then the +2
          // variant makes 262.
          int frameSize = (arr[2] & 0xFF) << 8 | arr[3] & 0xFF;
          if (frameSize == 65535) {
            frameSize = (arr[4] & 0xFF) << 16 | (arr[5] & 0xFF) << 8 | arr[6] & 0xFF;
          } else {
            i1 = 4;
          }
          int n = i1;
          if (j == 44097) {
            n = i1 + 2;
          }
          i2 = frameSize + n;
        }
        if (i2 == -1) {
          return false;
        }
        // Seven header bytes are already peeked, so only the rest of the frame is skipped.
        source.advancePeekPosition(i2 - 7, false);          
      }
    }
  }
  
  @Override
  public final void seek(long position, long timeUs)
  {
    outputStarted = false;
    elementaryReader.seek();
  }
  
  @Override
  public final int read(InputSource input, SeekPosition seekPosition)
  {
    ParsableBuffer buffer = scratch;
    byte[] arr = buffer.data;
    int i = ((InputSource)input).read(arr, 0, 16384);
    // -1 marks end of input.
    if (i == -1) {
      return -1;
    }
    buffer.setPosition(0);
    buffer.setLimit(i);
    if (!outputStarted)
    {
      // Called once before the first consume, and again after each seek resets outputStarted.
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
    // The stream is always reported as unseekable.
    output.seekMap(new UnseekableMap(-9223372036854775807L));
  }
  
  @Override
  public final void release() {}
}
