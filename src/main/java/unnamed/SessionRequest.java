package unnamed;

import android.util.Pair;

import org.json.JSONObject;

/**
 * Kind 0 asks for the app status; kind 1 checks the signed-in session with the server, refreshing its tokens
 * when they expire within six minutes, and answers the session with the app status that came with it.
 */
public final class SessionRequest implements CloudRequest {
    public final MediaPlayerManager manager;
    public final int kind;

    public SessionRequest(MediaPlayerManager manager, int kind) {
        this.manager = manager;
        this.kind = kind;
    }

    @Override
    public Object call() throws Exception {
        AuthManager repository = manager.repository;
        if (kind == 0) {
            return MiscUtil.parsePolicy(((CloudApi) repository.context).call(1, new JSONObject().put("app_version", "1.0.15")));
        }
        Session session = ((SessionStore) repository.store).currentSession();
        if (session == null) {
            throw new AuthException(401, "token_invalid", "请先登录。", false);
        }
        if (session.accessExpiresAt - System.currentTimeMillis() / 1000 < 360) {
            session = repository.refreshTokens(session);
        }
        return new Pair<>(session, repository.fetchUserSession(session).policy);
    }
}
