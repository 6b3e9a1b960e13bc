// Stand-in for GeckoView's org.mozilla.geckoview.AllowOrDeny (the library is not on the registries).
package org.mozilla.geckoview;

public enum AllowOrDeny {
    ALLOW, DENY
}
