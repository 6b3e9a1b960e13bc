package unnamed;

/** The account's profile and the app status that came with it. */
public final class AccountState {
    public final UserInfo user;
    public final AppStatus policy;

    public AccountState(UserInfo user, AppStatus policy) {
        this.user = user;
        this.policy = policy;
    }
}
