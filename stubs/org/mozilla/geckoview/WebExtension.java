// Stand-in for GeckoView's org.mozilla.geckoview.WebExtension (the library is not on the registries).
package org.mozilla.geckoview;

import java.util.ArrayList;

import org.json.JSONObject;

/** Runs no script: a session keeps the message delegate the app sets for its content scripts, which the page side connects to. */
public class WebExtension {
    public final String id;

    public WebExtension(String id) {
        this.id = id;
    }

    public static class SessionController {
        public MessageDelegate messageDelegate;

        public void setMessageDelegate(WebExtension extension, MessageDelegate delegate, String nativeApp) {
            messageDelegate = delegate;
        }
    }

    public interface MessageDelegate {
        default void onConnect(Port port) {
        }
    }

    /** Keeps the messages the app posts, in order. */
    public static class Port {
        public final ArrayList<JSONObject> posted = new ArrayList<>();

        public void postMessage(JSONObject message) {
            posted.add(message);
        }
    }

    /** A toolbar action of an extension; it keeps its title and opens its popup in a session. */
    public static class Action {
        public String title;

        public static void openPopup(String popupUri, GeckoSession session) {
            if (session != null) session.loadUri(popupUri);
        }

        public static void setTitle(Action action, String title) {
            action.title = title;
        }
    }
}
