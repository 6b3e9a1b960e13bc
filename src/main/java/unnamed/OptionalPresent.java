/*
 * Present case of OptionalValue. It wraps one reference, always reports present, and derives
 * equality, hash and text from that reference, so the reference must be non-null for those three.
 */
package unnamed;

public final class OptionalPresent extends OptionalValue {
    public final ValueReference reference;

    public OptionalPresent(ValueReference reference) {
        this.reference = reference;
    }

    public final Object get() {
        return this.reference;
    }

    @Override
    public final boolean isPresent() {
        return true;
    }

    public final boolean equals(Object obj) {
        if (obj instanceof OptionalPresent) {
            return this.reference.equals(((OptionalPresent) obj).reference);
        }
        return false;
    }

    public final int hashCode() {
        // Adds a fixed offset to the reference's hash.
        return this.reference.hashCode() + 1502476572;
    }

    public final String toString() {
        return StringUtil.concat("Optional.of(", this.reference.toString(), ")");
    }
}
