// Stand-in for GeckoView's org.mozilla.geckoview.GeckoSession (the library is not on the registries).
package org.mozilla.geckoview;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/** Renders nothing: it keeps the URIs it was told to load, its settings and the delegates the app sets; the page side calls them. */
public class GeckoSession {
    public static final int LOAD_FLAGS_NONE = 0;
    public static final int LOAD_FLAGS_BYPASS_CACHE = 1;

    public String uri;
    public int loadFlags;
    public boolean active = true;
    public boolean stopped;
    public GeckoRuntime runtime;
    private PromptDelegate promptDelegate;
    private ContentDelegate contentDelegate;
    private NavigationDelegate navigationDelegate;
    private ProgressDelegate progressDelegate;
    private final WebExtension.SessionController extensions = new WebExtension.SessionController();
    private final GeckoSessionSettings settings = new GeckoSessionSettings();
    private final List<String> history = new ArrayList<>();
    private int index = -1;

    /**
     * Records the URI and drops any forward entries before adding it, so loads of A, B and C, two
     * goBack calls and then a load of D leave the list as A, D with the index at 1. This stub
     * updates that list at once and calls no delegate, unlike GeckoView, which loads
     * asynchronously and reports through the navigation and progress delegates.
     */
    public void loadUri(String uri) {
        this.uri = uri;
        history.subList(index + 1, history.size()).clear();
        history.add(uri);
        index++;
    }

    /**
     * Back and forward change only uri and the index, and do nothing at either end of the list.
     * This stub fires no onCanGoBack, onCanGoForward or onLocationChange, whereas GeckoView
     * reports the new state through the navigation delegate.
     */
    public void goBack() {
        if (index > 0) uri = history.get(--index);
    }

    public void goForward() {
        if (index < history.size() - 1) uri = history.get(++index);
    }

    public GeckoSessionSettings getSettings() {
        return settings;
    }

    /**
     * Only the flags are kept and no page is reloaded here, unlike GeckoView, which reloads the
     * current page.
     */
    public void reload(int flags) {
        loadFlags = flags;
    }

    public void stop() {
        stopped = true;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * GeckoView throws IllegalStateException when a session that is already open is opened again;
     * this stub has no such check and replaces the runtime.
     */
    public void open(GeckoRuntime runtime) {
        this.runtime = runtime;
    }

    public boolean isOpen() {
        return runtime != null;
    }

    public void close() {
        runtime = null;
    }

    public void setPromptDelegate(PromptDelegate delegate) {
        promptDelegate = delegate;
    }

    public PromptDelegate getPromptDelegate() {
        return promptDelegate;
    }

    public void setContentDelegate(ContentDelegate delegate) {
        contentDelegate = delegate;
    }

    public ContentDelegate getContentDelegate() {
        return contentDelegate;
    }

    public void setNavigationDelegate(NavigationDelegate delegate) {
        navigationDelegate = delegate;
    }

    public NavigationDelegate getNavigationDelegate() {
        return navigationDelegate;
    }

    public void setProgressDelegate(ProgressDelegate delegate) {
        progressDelegate = delegate;
    }

    public ProgressDelegate getProgressDelegate() {
        return progressDelegate;
    }

    public WebExtension.SessionController getWebExtensionController() {
        return extensions;
    }

    public interface ContentDelegate {
        default void onExternalResponse(GeckoSession session, WebResponse response) {
        }
    }

    /** Asks {@code delegate} about {@code request} and completes {@code result} with its answer (null: load it). */
    public static void onLoadRequest(GeckoSession session, NavigationDelegate delegate, NavigationDelegate.LoadRequest request,
            GeckoResult result) {
        GeckoResult<AllowOrDeny> answer = delegate.onLoadRequest(session, request);
        if (answer == null) result.complete(null);
        else result.completeFrom(answer);
    }

    public static GeckoResult didPrintPageContent(PrintDelegate delegate, InputStream pdf) {
        return delegate.onPrintWithStatus(pdf);
    }

    public interface NavigationDelegate {
        default void onLocationChange(GeckoSession session, String url, List<PermissionDelegate.ContentPermission> perms,
                Boolean hasUserGesture) {
        }

        default void onCanGoBack(GeckoSession session, boolean canGoBack) {
        }

        default void onCanGoForward(GeckoSession session, boolean canGoForward) {
        }

        default GeckoResult<AllowOrDeny> onLoadRequest(GeckoSession session, LoadRequest request) {
            return null;
        }

        class LoadRequest {
            public final String uri;

            public LoadRequest(String uri) {
                this.uri = uri;
            }
        }
    }

    public interface ProgressDelegate {
        default void onPageStart(GeckoSession session, String url) {
        }

        default void onPageStop(GeckoSession session, boolean success) {
        }
    }

    public interface PermissionDelegate {
        class ContentPermission {
        }
    }

    public interface PrintDelegate {
        default GeckoResult<Boolean> onPrintWithStatus(InputStream pdf) {
            return GeckoResult.fromValue(false);
        }
    }

    /** The prompt types hold what a page asked; confirm and dismiss give the answer the page reads. */
    public interface PromptDelegate {
        default GeckoResult<PromptResponse> onAlertPrompt(GeckoSession session, AlertPrompt prompt) {
            return null;
        }

        default GeckoResult<PromptResponse> onButtonPrompt(GeckoSession session, ButtonPrompt prompt) {
            return null;
        }

        default GeckoResult<PromptResponse> onTextPrompt(GeckoSession session, TextPrompt prompt) {
            return null;
        }

        default GeckoResult<PromptResponse> onAuthPrompt(GeckoSession session, AuthPrompt prompt) {
            return null;
        }

        default GeckoResult<PromptResponse> onChoicePrompt(GeckoSession session, ChoicePrompt prompt) {
            return null;
        }

        default GeckoResult<PromptResponse> onColorPrompt(GeckoSession session, ColorPrompt prompt) {
            return null;
        }

        default GeckoResult<PromptResponse> onDateTimePrompt(GeckoSession session, DateTimePrompt prompt) {
            return null;
        }

        default GeckoResult<PromptResponse> onRepostConfirmPrompt(GeckoSession session, RepostConfirmPrompt prompt) {
            return null;
        }

        /** The answer to a prompt; {@code value} is null when it was dismissed. */
        final class PromptResponse {
            /**
             * In GeckoView a PromptResponse is opaque; this stub exposes the prompt and the answer
             * value so that the page side can read them.
             */
            public final BasePrompt prompt;
            public final Object value;

            PromptResponse(BasePrompt prompt, Object value) {
                this.prompt = prompt;
                this.value = value;
            }
        }

        class BasePrompt {
            public final String title;

            BasePrompt(String title) {
                this.title = title;
            }

            public PromptResponse dismiss() {
                return new PromptResponse(this, null);
            }

            PromptResponse answer(Object value) {
                return new PromptResponse(this, value);
            }
        }

        class AlertPrompt extends BasePrompt {
            public final String message;

            public AlertPrompt(String title, String message) {
                super(title);
                this.message = message;
            }
        }

        class ButtonPrompt extends BasePrompt {
            public static class Type {
                public static final int POSITIVE = 0;
                public static final int NEGATIVE = 2;
            }

            public final String message;

            public ButtonPrompt(String title, String message) {
                super(title);
                this.message = message;
            }

            public PromptResponse confirm(int selection) {
                return answer(selection);
            }
        }

        class TextPrompt extends BasePrompt {
            public final String message;
            public final String defaultValue;

            public TextPrompt(String title, String message, String defaultValue) {
                super(title);
                this.message = message;
                this.defaultValue = defaultValue;
            }

            public PromptResponse confirm(String text) {
                return answer(text);
            }
        }

        class ColorPrompt extends BasePrompt {
            public final String defaultValue;

            public ColorPrompt(String title, String defaultValue) {
                super(title);
                this.defaultValue = defaultValue;
            }

            public PromptResponse confirm(String color) {
                return answer(color);
            }
        }

        class DateTimePrompt extends BasePrompt {
            public static class Type {
                public static final int DATE = 1;
                public static final int MONTH = 2;
                public static final int WEEK = 3;
                public static final int TIME = 4;
                public static final int DATETIME_LOCAL = 5;
            }

            public final int type;
            public final String defaultValue;

            public DateTimePrompt(String title, int type, String defaultValue) {
                super(title);
                this.type = type;
                this.defaultValue = defaultValue;
            }

            public PromptResponse confirm(String datetime) {
                return answer(datetime);
            }
        }

        /** Confirmed with a user name and password; the response value is {@code String[]{username, password}}. */
        class AuthPrompt extends BasePrompt {
            public final String message;

            public AuthPrompt(String title, String message) {
                super(title);
                this.message = message;
            }

            public PromptResponse confirm(String username, String password) {
                return answer(new String[] {username, password});
            }
        }

        /** Confirmed with the chosen items; the response value is the array of their ids. */
        class ChoicePrompt extends BasePrompt {
            public static class Type {
                public static final int MENU = 1;
                public static final int SINGLE = 2;
                public static final int MULTIPLE = 3;
            }

            public static class Choice {
                public final String id;
                public final String label;
                public final boolean selected;

                public Choice(String id, String label, boolean selected) {
                    this.id = id;
                    this.label = label;
                    this.selected = selected;
                }
            }

            public final String message;
            public final int type;
            public final Choice[] choices;

            public ChoicePrompt(String title, String message, int type, Choice[] choices) {
                super(title);
                this.message = message;
                this.type = type;
                this.choices = choices;
            }

            public PromptResponse confirm(Choice[] selected) {
                String[] ids = new String[selected.length];
                for (int i = 0; i < ids.length; i++) ids[i] = selected[i].id;
                return answer(ids);
            }
        }

        class RepostConfirmPrompt extends BasePrompt {
            public RepostConfirmPrompt(String title) {
                super(title);
            }

            public PromptResponse confirm(AllowOrDeny allowOrDeny) {
                return answer(allowOrDeny);
            }
        }
    }
}
