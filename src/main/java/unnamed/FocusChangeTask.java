/*
 * Deferred runnable that carries a focus change value, a kind and an untyped target; run casts the
 * target according to kind.
 */
package unnamed;

/** Kind 0: hands a focus change to the AudioFocusListener's controller. */
public final class FocusChangeTask implements Runnable {
    public final int focusChange;
    public final int kind;
    public final Object target;

    public FocusChangeTask(int focusChange, int kind, Object target) {
        this.focusChange = focusChange;
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        // Other kinds do nothing. Kind 0 needs target to be an AudioFocusListener, or run throws
        // ClassCastException.
        switch (kind) {
            case 0:
                ((AudioFocusListener) target).owner.lastFocusChange = focusChange;
                break;
        }
    }
}
