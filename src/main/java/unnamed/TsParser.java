/*
 * Shared state of a transport-stream parse: the reader factory, the output sink and the timestamp
 * adjusters, plus payload readers keyed by PID and sparse boolean sets of track ids and PIDs. The
 * constructor seeds the adjuster list with the one adjuster given.
 */
package unnamed;

import android.util.SparseArray;
import android.util.SparseBooleanArray;

import java.util.ArrayList;
import java.util.List;

/** The transport-stream state that the program map reader fills: a payload reader per PID. */
public final class TsParser {
    public final ReaderFactory readerFactory;
    public final List<TimeAdjuster> timestampAdjusters = new ArrayList<>();
    public final ExtractorSink output;
    /**
     * SparseArray keys are PIDs, so each PID has at most one payload reader.
     */
    public final SparseArray<PayloadReader> readers = new SparseArray<>();
    public final SparseBooleanArray trackIds = new SparseBooleanArray();
    public final SparseBooleanArray trackPids = new SparseBooleanArray();
    public PayloadReader id3Reader;
    public int pcrPid;
    public boolean tracksEnded;

    public TsParser(ReaderFactory readerFactory, TimeAdjuster timestampAdjuster, ExtractorSink output) {
        this.readerFactory = readerFactory;
        this.output = output;
        // The given adjuster becomes element 0 of the list.
        timestampAdjusters.add(timestampAdjuster);
    }
}
