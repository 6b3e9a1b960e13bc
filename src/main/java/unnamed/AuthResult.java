package unnamed;

/** What an OnResultListener receives; no caller reads a member of it. */
public final class AuthResult {
}
