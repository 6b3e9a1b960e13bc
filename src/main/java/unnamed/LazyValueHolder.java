package unnamed;

/**
 * Holds a HeldValue with its length. setValue replaces the held value.
 */
public interface LazyValueHolder {
    HeldValue getValue();

    long getLength();

    void setValue(HeldValue value);
}
