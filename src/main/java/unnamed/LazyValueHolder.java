package unnamed;

/**
 * Holds an h90 value with its length. setValue replaces the held value.
 */
public interface LazyValueHolder {
    h90 getValue();

    long getLength();

    void setValue(h90 value);
}
