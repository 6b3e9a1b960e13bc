package unnamed;

import java.util.Comparator;

/** Orders candidates by priority, then by name, so equal priorities sit next to each other. */
public final class CandidateComparator implements Comparator<WeightedCandidate> {
    public final int kind;

    public CandidateComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(WeightedCandidate a, WeightedCandidate b) {
        int byPriority = Integer.compare(a.priority, b.priority);
        return byPriority != 0 ? byPriority : a.name.compareTo(b.name);
    }
}
