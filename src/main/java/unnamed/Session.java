package unnamed;

/** A signed-in session; expiry times are epoch seconds. */
public final class Session {
    public final String accessToken;
    public final String refreshToken;
    public final String sessionId;
    public final long accessExpiresAt;
    public final long refreshExpiresAt;
    public final UserInfo user;

    public Session(String accessToken, String refreshToken, String sessionId, long accessExpiresAt, long refreshExpiresAt, UserInfo user) {
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.sessionId = sessionId;
        this.accessExpiresAt = accessExpiresAt;
        this.refreshExpiresAt = refreshExpiresAt;
        this.user = user;
    }
}
