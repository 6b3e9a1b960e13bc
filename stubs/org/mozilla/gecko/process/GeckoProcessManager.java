// Stand-in for GeckoView's org.mozilla.gecko.process.GeckoProcessManager (the library is not on the registries).
package org.mozilla.gecko.process;

import java.util.Collections;
import java.util.EnumSet;

import org.mozilla.geckoview.GeckoResult;

/** Starts no processes: it keeps the set of process types that were asked to run. */
public class GeckoProcessManager {
    public final EnumSet<GeckoProcessType> running = EnumSet.noneOf(GeckoProcessType.class);

    public static final class Selector {
        public final GeckoProcessType type;

        public Selector(GeckoProcessType type) {
            this.type = type;
        }
    }

    /** The failed start: a result holding {@code error}. */
    public static GeckoResult start(Throwable error, Void unused) {
        return GeckoResult.fromException(error);
    }

    public static void preload(GeckoProcessManager manager, GeckoProcessType[] types) {
        Collections.addAll(manager.running, types);
    }

    public static void markAsDead(GeckoProcessManager manager, Selector selector) {
        manager.running.remove(selector.type);
    }
}
