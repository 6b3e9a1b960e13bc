/*
 * Detects and reads an ADTS audio stream. sniff peeks past any leading ID3 tags and accepts the
 * input only after finding a run of back-to-back frame headers. init has the stream reader create
 * its tracks on the output sink. read then pulls up to 2048 bytes per call into a reused buffer
 * and passes them to the reader. init must run before the first read, because read dereferences
 * the sink that init stores.
 */
package unnamed;

import java.io.IOException;

public final class AdtsExtractor implements StreamExtractor {
    public final AdtsStreamReader reader = new AdtsStreamReader(null, 0, true);
    public final ParsableBuffer buffer = new ParsableBuffer(2048);
    public boolean started;
    public OutputSink output;
    public boolean outputInitialized;
    public long firstFramePosition = -1;
    public final ParsableBuffer scratch = new ParsableBuffer(10);
    public final BitReader scratchBits = new BitReader(scratch.data, 1, (byte) 0);

    @Override
    public final int read(InputSource input) throws IOException, InterruptedException {
        int bytesRead = input.read(buffer.data, 0, 2048);
        boolean endOfInput = bytesRead == -1;
        if (!outputInitialized) {
            // Throws NullPointerException when init has not supplied a sink; the flag makes this
            // check run only on the first read.
            output.getClass();
            outputInitialized = true;
        }
        if (endOfInput) {
            return -1;
        }
        buffer.setPosition(0);
        buffer.setLimit(bytesRead);
        if (!started) {
            reader.timeUs = 0L;
            started = true;
        }
        reader.consume(buffer);
        return 0;
    }

    @Override
    public final boolean sniff(InputSource input) throws IOException, InterruptedException {
        int startPosition = 0;
        // Skip leading ID3 tags (4801587 is "ID3")
        while (true) {
            input.peekFully(scratch.data, 0, 10, false);
            scratch.setPosition(0);
            if (scratch.readUnsignedInt24() != 4801587) {
                break;
            }
            // Skips the two version bytes and the flag byte. The syncsafe size that follows
            // excludes the 10-byte header, so a 100-byte tag body moves startPosition by 110.
            scratch.skipBytes(3);
            int tagSize = scratch.readSyncSafeInt();
            startPosition += tagSize + 10;
            input.advancePeekPosition(tagSize, false);
        }
        input.peekPosition = 0;
        input.advancePeekPosition(startPosition, false);
        if (firstFramePosition == -1) {
            firstFramePosition = startPosition;
        }
        int headerPosition = startPosition;
        int validFramesCount = 0;
        int totalValidFramesSize = 0;

        // Look for a run of consecutive frame sync words
        while (true) {
            input.peekFully(scratch.data, 0, 2, false);
            scratch.setPosition(0);
            // With mask 0xFFF6, the top twelve bits must be set and bits 2 and 1 must be clear;
            // bits 3 and 0 may take any value.
            if ((scratch.readUnsignedShort() & 65526) == 65520) {
                validFramesCount++;
                // This check comes before the current frame's length is added, so the fourth
                // header succeeds once the first three frames exceed 188 bytes (for example, three
                // 100-byte frames give 300).
                if (validFramesCount >= 4 && totalValidFramesSize > 188) {
                    return true;
                }
                input.peekFully(scratch.data, 0, 4, false);
                // These four bytes start two bytes into the header, so bit 14 here is bit 30 of
                // the header. Six bytes have now been peeked, so a 200-byte frame advances 194
                // more to reach the next header.
                scratchBits.setPosition(14);
                int frameLength = scratchBits.readBits(13);
                // A length of 6 or less cannot reach past the bytes already peeked, so sniffing
                // fails.
                if (frameLength <= 6) {
                    break;
                }
                totalValidFramesSize += frameLength;
                input.advancePeekPosition(frameLength - 6, false);
                continue;
            }
            validFramesCount = 0;
            totalValidFramesSize = 0;
            // On a mismatch, the run restarts and the peek is rewound to one byte past the
            // previous candidate. Scanning gives up once the candidate is 8192 bytes past the
            // first frame offset.
            input.peekPosition = 0;
            headerPosition++;
            if (headerPosition - startPosition >= 8192) {
                return false;
            }
            input.advancePeekPosition(headerPosition, false);
        }
        return false;
    }

    @Override
    public final void init(OutputSink output) {
        this.output = output;
        TrackIdSource sink = new TrackIdSource();
        reader.createTracks(output, sink);
        output.endTracks();
    }
}
