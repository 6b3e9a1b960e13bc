/*
 * Holds one value that getValue returns. kind is 0 when a value is passed in and 1 for the
 * no-argument form, where value starts null. For kind 1, toString casts value to ValueInitializer,
 * so only null or that type may be stored.
 */
package unnamed;

import java.io.Serializable;

public final class ValueHolder implements ValueProvider, Serializable {
    public final int kind;
    public Object value;

    public ValueHolder(Object value) {
        this.kind = 0;
        this.value = value;
    }

    public ValueHolder() {
        this.kind = 1;
    }

    @Override
    public Object getValue() {
        return this.value;
    }

    public final String toString() {
        switch (this.kind) {
            case 0:
                return String.valueOf(this.value);
            default:
                return String.valueOf((ValueInitializer) this.value);
        }
    }
}
