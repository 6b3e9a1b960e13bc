// Stand-in for GeckoView's org.mozilla.geckoview.WebExtension (the library is not on the registries).
package org.mozilla.geckoview;

public class WebExtension {
    /** A toolbar action of an extension; it keeps its title and opens its popup in a session. */
    public static class Action {
        public String title;

        public static void a(String popupUri, GeckoSession session) {
            if (session != null) session.loadUri(popupUri);
        }

        public static void b(Action action, String title) {
            action.title = title;
        }
    }
}
