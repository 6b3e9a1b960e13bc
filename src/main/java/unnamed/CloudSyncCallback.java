/*
 * Handles the server reply to a cloud-data removal and supplies the account id for such requests.
 * Either way it first clears the activity's bridgeRequested flag. On error it only shows the error
 * message. On success it stores the returned revision, drops the saved fingerprint, shows a
 * cloud-data-deleted toast and reports the bridge as inactive.
 */
package unnamed;

import com.cyvevel.oww.browser.MainActivity;

import org.json.JSONObject;

public final class CloudSyncCallback
  implements ApiCallback
{
  public final MainActivity activity;
  
  public CloudSyncCallback(MainActivity activity)
  {
    this.activity = activity;
  }
  
  public String getAccountId()
  {
    MainActivity mainActivity = activity;
    // An id is only given out for a verified account whose user has agreed to the privacy terms.
    if ((mainActivity.accountVerified) && (mainActivity.isPrivacyAgreed()))
    {
      Session account = ((SessionStore) mainActivity.accountSession.store).currentSession();
      String accountId;
      if (account != null) {
        accountId = String.valueOf(account.user.id);
      } else {
        accountId = null;
      }
      if (accountId != null) {
        return accountId;
      }
    }
    // Callers get an empty string instead of null when verification or agreement is missing or no
    // session exists.
    return "";
  }
  
  @Override
  public void onResponse(JSONObject response, ApiError error)
  {
    MainActivity mainActivity = activity;
    mainActivity.bridgeRequested = false;
    if (error != null)
    {
      mainActivity.showToast(error.message);
    }
    else
    {
      long revision;
      if (response != null) {
        // A missing revision and a negative one both become 0; for example, -5 is stored as 0.
        revision = Math.max(0L, response.optLong("revision", 0L));
      } else {
        revision = 0L;
      }
      mainActivity.getBrowserPrefs().edit().putLong("revision", revision).remove("fingerprint").apply();
      mainActivity.showToast("云端数据已删除");
      mainActivity.sendBridgeStatus(false);
    }
  }
}
