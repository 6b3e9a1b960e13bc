/*
 * Holds a mutable int of flags plus a fixed kind that decides how toString renders them. Kinds 0
 * and 1 print the flags as four characters, and any other kind uses Object's default string.
 */
package unnamed;

public abstract class TypedFlags {
    public final int kind;
    public int flags;

    /**
     * Each byte, from high to low, becomes one char. For example, 0x41424344 gives four chars with
     * codes 0x41, 0x42, 0x43 and 0x44.
     */
    public static String toTagString(int value) {
        return "" +
                (char) ((value >> 24) & 0xFF) +
                (char) ((value >> 16) & 0xFF) +
                (char) ((value >> 8) & 0xFF) +
                (char) (value & 0xFF);
    }

    public static String toTagStringAlt(int value) {
        return "" +
                (char) ((value >> 24) & 0xFF) +
                (char) ((value >> 16) & 0xFF) +
                (char) ((value >> 8) & 0xFF) +
                (char) (value & 0xFF);
    }

    public static int extractKindA(int value) {
        return (value >> 24) & 0xFF;
    }

    public static int extractKindB(int value) {
        return (value >> 24) & 0xFF;
    }

    public void addFlags(int value) {
        flags = value | flags;
    }

    /**
     * True only when every bit of mask is set; a zero mask always gives true.
     */
    public boolean hasFlags(int mask) {
        return (flags & mask) == mask;
    }

    @Override
    public String toString() {
        switch (kind) {
            case 0:
                return toTagString(flags);
            case 1:
                return toTagStringAlt(flags);
        }
        return super.toString();
    }

    public TypedFlags(int initialFlags, int kind) {
        this.kind = kind;
        flags = initialFlags;
    }

    public TypedFlags() {
        kind = 2;
    }
}
