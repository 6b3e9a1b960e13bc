package unnamed;

import org.json.JSONObject;

/**
 * Posts the registration fields and parses a session from the reply. Any failure, checked or not,
 * leaves call() as the original Throwable.
 */
public final class RegisterTask implements CloudRequest {
  public final AuthManager client;
  public final String username, password, passwordConfirm, email, emailCode;

  public RegisterTask(AuthManager client, String username, String password, String passwordConfirm, String email, String emailCode) {
    this.client = client;
    this.username = username;
    this.password = password;
    this.passwordConfirm = passwordConfirm;
    this.email = email;
    this.emailCode = emailCode;
  }

  @Override
  public Object call() {
    try {
      return client.parseSession(((CloudApi) client.context).call(3, new JSONObject()
          .put("username", username)
          .put("password", password)
          .put("password_confirm", passwordConfirm)
          .put("email", email)
          .put("email_code", emailCode)), "");
    } catch (Throwable error) {
      // The original error is rethrown unchanged, not wrapped.
      throw sneakyThrow(error);
    }
  }

  // Lets checked exceptions such as JSONException escape from call(), which declares none.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
