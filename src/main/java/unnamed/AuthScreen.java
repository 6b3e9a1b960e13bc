package unnamed;

/** What the account screen shows: the signed-in account (HOME) or the sign-in/register form. */
public enum AuthScreen {
    HOME, FORM
}
