package unnamed;

/**
 * Splits an AC-4 stream into sync frames; each whole frame, header included, becomes one
 * key-frame sample. The table of contents after the header gives the sample rate (fs_index) and
 * the audio samples per frame (frame_rate_index). The constructor's arguments (language, role
 * flags) are not used by this reader.
 */
public final class ElementaryStreamReader {
    /** Audio samples per frame at 48 kHz by frame_rate_index; 44.1 kHz frames hold 2048. */
    public static final int[] SAMPLE_COUNTS = {2002, 2000, 1920, 1601, 1600, 1001, 1000, 960, 800, 800, 480, 400, 400, 2048};
    public final ParsableBuffer header = new ParsableBuffer(16);
    public final BitReader headerBits = new BitReader(header.data, 0, (byte) 0);
    public TrackSink output;
    public TrackFormat format;
    public long timeUs;
    public long frameDurationUs;
    /** 0 searching for sync, 1 reading the first 16 bytes, 2 reading the rest of the frame. */
    public int state;
    public boolean afterAC;
    public int bytesRead;
    public int sampleSize;

    public ElementaryStreamReader(String language, int roleFlags) {
    }

    public void createTracks(OutputSink sink, TrackIdSource ids) {
        output = sink.track(ids.nextId(), 1);
    }

    public void packetStarted(long timeUs, int flags) {
        this.timeUs = timeUs;
    }

    public void seek() {
        state = 0;
        afterAC = false;
    }

    public void consume(ParsableBuffer data) {
        while (data.bytesLeft() > 0) {
            switch (state) {
                case 0: {
                    int b = data.readUnsignedByte();
                    if (afterAC && (b == 0x40 || b == 0x41)) {
                        header.data[0] = (byte) 0xAC;
                        header.data[1] = (byte) b;
                        bytesRead = 2;
                        state = 1;
                    }
                    afterAC = b == 0xAC;
                    break;
                }
                case 1: {
                    int count = Math.min(data.bytesLeft(), 16 - bytesRead);
                    data.readBytes(header.data, bytesRead, count);
                    bytesRead += count;
                    if (bytesRead == 16) {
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
                        timeUs += frameDurationUs;
                        state = 0;
                    }
                }
            }
        }
    }

    public void parseHeader() {
        afterAC = false;
        headerBits.setPosition(16);
        int frameSize = headerBits.readBits(16);
        int headerSize = 4;
        if (frameSize == 0xFFFF) {
            frameSize = headerBits.readBits(24);
            headerSize = 7;
        }
        if (header.data[1] == 0x41) {
            frameSize += 2;
        }
        // bitstream_version and sequence_counter, then the optional wait_frames.
        headerBits.skipBits(12);
        if (headerBits.readBits(1) == 1 && headerBits.readBits(3) > 0) {
            headerBits.skipBits(2);
        }
        int sampleRate = headerBits.readBits(1) == 1 ? 48000 : 44100;
        int rateIndex = headerBits.readBits(4);
        sampleSize = frameSize + headerSize;
        if (rateIndex >= SAMPLE_COUNTS.length || sampleSize < 16) {
            state = 0;
            return;
        }
        frameDurationUs = (sampleRate == 48000 ? SAMPLE_COUNTS[rateIndex] : 2048) * 1_000_000L / sampleRate;
        if (format == null) {
            FormatBuilder builder = new FormatBuilder();
            builder.mimeType = "audio/ac4";
            builder.sampleRate = sampleRate;
            builder.channelCount = 2;
            format = new TrackFormat(builder);
            output.format(format);
        }
        header.setPosition(0);
        output.sampleData(header, 16);
        state = 2;
    }
}
