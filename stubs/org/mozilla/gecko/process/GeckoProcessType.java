// Stand-in for GeckoView's org.mozilla.gecko.process.GeckoProcessType (the library is not on the registries).
package org.mozilla.gecko.process;

public enum GeckoProcessType {
    PARENT, CONTENT, GPU, RDD, SOCKET, UTILITY
}
