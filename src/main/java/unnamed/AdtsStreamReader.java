package unnamed;

/**
 * Splits an ADTS stream into AAC frames. Each frame's payload, without its 7-byte header (9 with
 * a CRC), becomes one key-frame sample 1024 audio samples long. A header with a bad sample-rate
 * index or length sends the reader back to searching for a sync word. The constructor's
 * arguments (language, role flags, ID3 exposure) are not used by this reader.
 */
public final class AdtsStreamReader {
    public static final int[] SAMPLE_RATES = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350};
    public final byte[] header = new byte[9];
    public final BitReader headerBits = new BitReader(header, 0, (byte) 0);
    public long timeUs;
    public TrackSink output;
    public TrackFormat format;
    /** 0 searching for sync, 1 reading the header, 2 reading the payload. */
    public int state;
    public boolean afterFF;
    public int bytesRead;
    public int headerSize;
    public int sampleSize;

    public AdtsStreamReader(String language, int roleFlags, boolean exposeId3) {
    }

    public void createTracks(OutputSink sink, TrackIdSource ids) {
        output = sink.track(ids.nextId(), 1);
    }

    public void consume(ParsableBuffer data) {
        while (data.bytesLeft() > 0) {
            switch (state) {
                case 0: {
                    int b = data.readUnsignedByte();
                    if (afterFF && (b & 0xF6) == 0xF0) {
                        header[1] = (byte) b;
                        headerSize = (b & 1) == 1 ? 7 : 9;
                        bytesRead = 2;
                        state = 1;
                    }
                    afterFF = b == 0xFF;
                    break;
                }
                case 1: {
                    int count = Math.min(data.bytesLeft(), headerSize - bytesRead);
                    data.readBytes(header, bytesRead, count);
                    bytesRead += count;
                    if (bytesRead == headerSize) {
                        parseHeader();
                    }
                    break;
                }
                default: {
                    int count = Math.min(data.bytesLeft(), sampleSize - bytesRead);
                    output.sampleData(data, count);
                    bytesRead += count;
                    if (bytesRead == sampleSize) {
                        output.sampleMetadata(timeUs, 1, sampleSize);
                        timeUs += 1024_000_000L / format.sampleRate;
                        state = 0;
                    }
                }
            }
        }
    }

    public void parseHeader() {
        headerBits.setPosition(18);
        int rateIndex = headerBits.readBits(4);
        headerBits.skipBits(1);
        int channelConfig = headerBits.readBits(3);
        headerBits.skipBits(4);
        int frameLength = headerBits.readBits(13);
        afterFF = false;
        if (rateIndex >= SAMPLE_RATES.length || frameLength < headerSize) {
            state = 0;
            return;
        }
        if (format == null) {
            FormatBuilder builder = new FormatBuilder();
            builder.mimeType = "audio/mp4a-latm";
            builder.sampleRate = SAMPLE_RATES[rateIndex];
            builder.channelCount = channelConfig == 7 ? 8 : channelConfig;
            format = new TrackFormat(builder);
            output.format(format);
        }
        sampleSize = frameLength - headerSize;
        bytesRead = 0;
        state = 2;
    }
}
