package unnamed;

/** Scores a candidate (a codec, for one format); a higher score is a better match. */
public interface Scorer {
    int matchScore(Object value);
}
