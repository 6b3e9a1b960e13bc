package unnamed;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import com.cyvevel.oww.browser.MainActivity;

import server.CloudServer;

/** The UI tests' shared steps; as a rule, it signs in before each test and stops the server after it. */
public final class Ui extends ExternalResource {
    public CloudServer server;

    /** Starts the replacement server and registers an account on it, so that MainActivity starts signed in. */
    @Override
    protected void before() throws Exception {
        TestKeyStore.install();
        server = new CloudServer(0);
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("app", 0).edit().putString("server_url", server.url()).commit();
        new AuthManager(app).parseSession(new CloudApi(app).call(3, new JSONObject().put("username", "u")
                .put("password", "p").put("password_confirm", "p")), "");
    }

    @Override
    protected void after() {
        server.stop();
    }

    /** MainActivity past the consent screens, once its session check and membership have answered; each key names one more preference set true first. */
    public static MainActivity start(String... keys) {
        SharedPreferences.Editor edit = RuntimeEnvironment.getApplication().getSharedPreferences("app", 0).edit()
                .putBoolean("privacy_agreed", true).putBoolean("privacy_update_v2", true);
        for (String key : keys) {
            edit.putBoolean(key, true);
        }
        edit.commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        try {
            waitFor(() -> activity.remoteConfig != null);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        return activity;
    }

    public static <T extends View> T first(View view, Class<T> type, Predicate<T> test) {
        if (type.isInstance(view) && test.test(type.cast(view))) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = first(((ViewGroup) view).getChildAt(i), type, test);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first view of the type whose text is text; any view of the type where text is null. */
    public static <T extends View> T find(View view, Class<T> type, String text) {
        return first(view, type, v -> text == null || text.equals(((TextView) v).getText().toString()));
    }

    public static TextView find(View view, String text) {
        return find(view, TextView.class, text);
    }

    public static <T extends TextView> T starting(View view, Class<T> type, String prefix) {
        return first(view, type, v -> v.getText().toString().startsWith(prefix));
    }

    public static TextView click(View root, String text) {
        return clickAndIdle(text, find(root, text));
    }

    /** Clicks the button whose text starts with prefix. */
    public static void press(View root, String prefix) {
        clickAndIdle(prefix, starting(root, Button.class, prefix));
    }

    private static TextView clickAndIdle(String text, TextView view) {
        assertNotNull(text, view);
        view.performClick();
        idle();
        return view;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
    }

    /** Runs the main looper for up to five seconds until done holds; fails where it never does. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    public static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }
}
