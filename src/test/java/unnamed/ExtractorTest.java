/*
 * Builds ADTS and AC-4 byte streams in memory and runs AdtsExtractor and Mp3Extractor2 over them,
 * first through sniff and then through read, checking the format, seek map and per-sample times
 * and bytes they emit. Output serves as both the output and the single track, gathering sample
 * bytes until each sampleMetadata call closes a sample. extractAll calls init before any read and
 * loops until read returns -1.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExtractorTest {
    /**
     * Because track returns this same object, every track the extractor creates writes into one
     * set of lists.
     */
    static final class Output implements OutputSink, TrackSink {
        TrackFormat format;
        SeekMap seekMap;
        boolean ended;
        final List<Long> times = new ArrayList<>();
        final List<byte[]> samples = new ArrayList<>();
        final ByteArrayOutputStream pending = new ByteArrayOutputStream();

        public TrackSink track(int id, int type) { return this; }
        public void endTracks() { ended = true; }
        public void seekMap(SeekMap seekMap) { this.seekMap = seekMap; }
        public void format(TrackFormat format) { this.format = format; }

        /**
         * Sample bytes may arrive over several calls, so they pile up in pending instead of
         * becoming a sample at once.
         */
        public void sampleData(ParsableBuffer data, int length) {
            byte[] bytes = new byte[length];
            data.readBytes(bytes, 0, length);
            pending.write(bytes, 0, length);
        }

        /**
         * Closes a sample: the bytes gathered since the last call become one entry paired with its
         * time; the size argument is not checked.
         */
        public void sampleMetadata(long timeUs, int flags, int size) {
            times.add(timeUs);
            samples.add(pending.toByteArray());
            pending.reset();
        }
    }

    /** An ADTS frame: AAC LC, 44.1 kHz, stereo, no CRC, payload bytes all equal to fill. */
    static byte[] adtsFrame(int length, int fill) {
        // Math.max keeps room for the 7-byte header when a shorter frame is asked for, while the
        // header still declares the requested length; the payload is the length minus 7.
        byte[] frame = new byte[Math.max(length, 7)];
        Arrays.fill(frame, (byte) fill);
        // The frame length is a 13-bit field: its top 2 bits go in byte 3, the next 8 in byte 4
        // and the low 3 in the top of byte 5. For length 120 that gives 0x80, 15 and 0x1F.
        byte[] header = {(byte) 0xFF, (byte) 0xF1, 0x50, (byte) (0x80 | length >> 11), (byte) (length >> 3), (byte) ((length & 7) << 5 | 0x1F), (byte) 0xFC};
        System.arraycopy(header, 0, frame, 0, 7);
        return frame;
    }

    /** An AC-4 sync frame without CRC: 48 kHz, frame_rate_index 2 (1920 samples, 40 ms). */
    static byte[] ac4Frame(int frameSize, int fill) {
        // The 2-byte sync word and 2-byte size field come before frameSize bytes, so ac4Frame(60,
        // n) is 64 bytes long.
        byte[] frame = new byte[frameSize + 4];
        Arrays.fill(frame, (byte) fill);
        // After the sync word come two bytes holding frameSize big-endian; the fill covers
        // everything past these seven header bytes.
        byte[] header = {(byte) 0xAC, 0x40, (byte) (frameSize >> 8), (byte) frameSize, 0x40, 0x04, (byte) 0x80};
        System.arraycopy(header, 0, frame, 0, 7);
        return frame;
    }

    static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.write(part, 0, part.length);
        }
        return out.toByteArray();
    }

    /**
     * The InputSource here is separate from the one given to sniff, so extraction starts at byte 0
     * of the stream.
     */
    static Output extractAll(StreamExtractor extractor, byte[] data) throws Exception {
        Output output = new Output();
        extractor.init(output);
        InputSource input = new InputSource(data);
        // The loop has no body: each read consumes input and emits any complete samples, and -1
        // ends the stream.
        while (extractor.read(input) != -1) {
        }
        return output;
    }

    @Test
    public void adtsExtractorRecognisesStreamAndOutputsFramesAsSamples() throws Exception {
        byte[] stream = concat(adtsFrame(100, 0x11), adtsFrame(120, 0x22), adtsFrame(100, 0x33), adtsFrame(80, 0x44));
        AdtsExtractor extractor = new AdtsExtractor();
        assertTrue(extractor.sniff(new InputSource(stream)));

        Output output = extractAll(extractor, stream);
        assertEquals("audio/mp4a-latm", output.format.mimeType);
        assertEquals(44100, output.format.sampleRate);
        assertEquals(2, output.format.channelCount);
        assertTrue(output.ended);
        // Times grow by 23219 µs per frame, 1024 samples at 44100 Hz truncated from 23219.95;
        // since the truncated step is added each time, the third frame sits at 46438, not the
        // 46439 a direct computation would give.
        assertEquals(Arrays.asList(0L, 23219L, 46438L, 69657L), output.times);
        // Samples hold only the payload: the 120-byte second frame minus its 7-byte header leaves
        // 113 bytes of 0x22, and the 80-byte last frame gives 73.
        byte[] second = new byte[113];
        Arrays.fill(second, (byte) 0x22);
        assertArrayEquals(second, output.samples.get(1));
        assertEquals(73, output.samples.get(3).length);
    }

    @Test
    public void ac4ExtractorRecognisesStreamAndOutputsSyncFrames() throws Exception {
        byte[] stream = concat(ac4Frame(60, 0), ac4Frame(60, 1), ac4Frame(90, 2), ac4Frame(60, 3), ac4Frame(60, 4));
        Mp3Extractor2 extractor = new Mp3Extractor2();
        assertTrue(extractor.sniff(new InputSource(stream)));

        Output output = extractAll(extractor, stream);
        assertEquals("audio/ac4", output.format.mimeType);
        assertEquals(48000, output.format.sampleRate);
        assertFalse(output.seekMap.isSeekable());
        // Each AC-4 frame adds 40000 µs whatever its size, so the 90-byte third frame does not
        // shift the later times.
        assertEquals(Arrays.asList(0L, 40000L, 80000L, 120000L, 160000L), output.times);
        // Unlike ADTS, the whole sync frame, header included, becomes the sample.
        assertArrayEquals(ac4Frame(90, 2), output.samples.get(2));
    }

    @Test
    public void adtsSniffSkipsId3TagAndChecksEveryFrameLength() throws Exception {
        // The ID3 header is ten bytes ending in a syncsafe size of 5, followed by 5 bytes of body,
        // so the first ADTS frame starts at 10 + 5 = 15.
        byte[] id3 = {'I', 'D', '3', 4, 0, 0, 0, 0, 0, 5, 1, 2, 3, 4, 5};
        // Frame lengths differ, so a bit reader left where the last frame put it reads garbage.
        byte[] stream = concat(id3, adtsFrame(64, 1), adtsFrame(90, 2), adtsFrame(70, 3), adtsFrame(64, 4));
        AdtsExtractor extractor = new AdtsExtractor();
        assertTrue(extractor.sniff(new InputSource(stream)));
        assertEquals(15, extractor.firstFramePosition);
    }

    @Test
    public void sniffRejectsStreamsWithoutSyncRun() throws Exception {
        // 8300 zero bytes carry no sync word, so both extractors reject them.
        assertFalse(new AdtsExtractor().sniff(new InputSource(new byte[8300])));
        assertFalse(new Mp3Extractor2().sniff(new InputSource(new byte[8300])));
        // Under 189 bytes in four frames; a frame length of 6.
        byte[] small = concat(adtsFrame(40, 1), adtsFrame(40, 1), adtsFrame(40, 1), adtsFrame(40, 1), new byte[8300]);
        // Four 40-byte frames come to 160 bytes before the zero padding.
        assertFalse(new AdtsExtractor().sniff(new InputSource(small)));
        // adtsFrame(6, 1) still holds a full 7-byte header but declares a length of 6.
        byte[] tiny = concat(adtsFrame(6, 1), new byte[20]);
        assertFalse(new AdtsExtractor().sniff(new InputSource(tiny)));
    }

    @Test
    public void truncatedLastFrameIsNotOutput() throws Exception {
        // The second frame is cut to 60 of its 100 bytes, so the input ends mid-frame.
        byte[] stream = concat(adtsFrame(100, 1), Arrays.copyOf(adtsFrame(100, 2), 60));
        Output output = extractAll(new AdtsExtractor(), stream);
        assertEquals(1, output.samples.size());
        // Only the first frame comes out, as its 100 bytes minus the 7-byte header.
        assertEquals(93, output.samples.get(0).length);
    }
}
