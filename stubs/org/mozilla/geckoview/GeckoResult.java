// Stand-in for GeckoView's org.mozilla.geckoview.GeckoResult (the library is not on the registries).
package org.mozilla.geckoview;

import java.util.ArrayList;

/** A small future: callbacks run on the thread that completes it, or at once if it is done. */
public class GeckoResult<T> {
    private boolean done;
    private T value;
    private Throwable error;
    private final ArrayList<Runnable> waiting = new ArrayList<>();

    public interface Consumer<T> {
        void accept(T value);
    }

    public interface OnValueListener<T, U> {
        GeckoResult<U> onValue(T value) throws Throwable;
    }

    public interface OnExceptionListener<V> {
        GeckoResult<V> onException(Throwable exception) throws Throwable;
    }

    public interface OnValueMapper<T, U> {
        U onValue(T value) throws Throwable;
    }

    public interface OnExceptionMapper<V> {
        V onException(Throwable exception) throws Throwable;
    }

    public static <U> GeckoResult<U> fromValue(U value) {
        GeckoResult<U> result = new GeckoResult<>();
        result.complete(value);
        return result;
    }

    public static <U> GeckoResult<U> fromException(Throwable error) {
        GeckoResult<U> result = new GeckoResult<>();
        result.completeExceptionally(error);
        return result;
    }

    public void complete(T value) {
        finish(value, null);
    }

    public void completeExceptionally(Throwable error) {
        finish(null, error);
    }

    public void completeFrom(GeckoResult<T> other) {
        other.whenDone(() -> completeFrom(this, other));
    }

    public void accept(Consumer<T> onValue, Consumer<Throwable> onException) {
        whenDone(() -> {
            if (error == null) {
                if (onValue != null) onValue.accept(value);
            } else if (onException != null) {
                onException.accept(error);
            }
        });
    }

    /**
     * With both listeners null, the outcome just passes through to next; GeckoView's then rejects
     * that case with IllegalArgumentException.
     */
    public <U> GeckoResult<U> then(OnValueListener<T, U> onValue, OnExceptionListener<U> onException) {
        GeckoResult<U> next = new GeckoResult<>();
        whenDone(() -> then(this, next, onValue, onException));
        return next;
    }

    public <U> GeckoResult<U> map(OnValueMapper<T, U> mapper) {
        return then(value -> map(mapper, value), null);
    }

    public GeckoResult<T> exceptionally(OnExceptionMapper<T> mapper) {
        return then(GeckoResult::fromValue, error -> exceptionally(mapper, error));
    }

    private void finish(T value, Throwable error) {
        ArrayList<Runnable> run;
        synchronized (this) {
            if (done) throw new IllegalStateException("result is already complete");
            done = true;
            this.value = value;
            this.error = error;
            run = new ArrayList<>(waiting);
            waiting.clear();
        }
        for (Runnable task : run) task.run();
    }

    /**
     * Tasks run directly on whichever thread completes the result, or on the registering thread
     * once the result is done; GeckoView instead posts listener calls to a Looper.
     */
    private void whenDone(Runnable task) {
        synchronized (this) {
            if (!done) {
                waiting.add(task);
                return;
            }
        }
        task.run();
    }

    /** Runs the listener that fits how {@code source} ended and completes {@code next} from its result. */
    public static void then(GeckoResult source, GeckoResult next, OnValueListener onValue,
            OnExceptionListener onException) {
        GeckoResult step = source;
        try {
            if (source.error == null && onValue != null) {
                step = onValue.onValue(source.value);
            } else if (source.error != null && onException != null) {
                step = onException.onException(source.error);
            }
        } catch (Throwable t) {
            step = fromException(t);
        }
        if (step == null) next.complete(null);
        else next.completeFrom(step);
    }

    /** A result holding what {@code mapper} makes of {@code value}, or what it threw. */
    public static GeckoResult map(OnValueMapper mapper, Object value) {
        try {
            return fromValue(mapper.onValue(value));
        } catch (Throwable t) {
            return fromException(t);
        }
    }

    /** A result holding what {@code mapper} makes of {@code error}, or what it threw. */
    public static GeckoResult exceptionally(OnExceptionMapper mapper, Throwable error) {
        try {
            return fromValue(mapper.onException(error));
        } catch (Throwable t) {
            return fromException(t);
        }
    }

    /** Completes {@code result} with the outcome of the finished {@code from}. */
    public static void completeFrom(GeckoResult result, GeckoResult from) {
        if (from.error == null) result.complete(from.value);
        else result.completeExceptionally(from.error);
    }
}
