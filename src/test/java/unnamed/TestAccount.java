package unnamed;

import android.content.Context;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import server.CloudServer;

/** Starts the replacement server and registers an account on it, so that MainActivity starts signed in. */
public final class TestAccount {
    public static CloudServer signIn() throws Exception {
        TestKeyStore.install();
        CloudServer server = new CloudServer(0);
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("app", 0).edit().putString("server_url", server.url()).commit();
        new AuthManager(app).parseSession(new CloudApi(app).call(3, new JSONObject().put("username", "u")
                .put("password", "p").put("password_confirm", "p")), "");
        return server;
    }
}
