/*
 * Immutable record of an account's numeric id, username and email, all set once by the
 * constructor.
 */
package unnamed;

public final class UserInfo {
    public final long id;
    public final String username;
    public final String email;

    public UserInfo(long id, String username, String email) {
        this.id = id;
        this.username = username;
        this.email = email;
    }
}
