/*
 * Handles two notices on the main activity: one sends the user to the login page for a URL, the
 * other tears down the current page and shows a non-cancelable status dialog. Both first clear
 * accountVerified and disable the engine factory, so browsing stays disabled after either call.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.cyvevel.oww.browser.MainActivity;

public final class AppNoticeHandler {
   public final MainActivity activity;

   public AppNoticeHandler(MainActivity mainActivity) {
      this.activity = mainActivity;
   }

   public final void onLoadUrl(String url) {
      MainActivity mainActivity = this.activity;
      mainActivity.accountVerified = false;
      mainActivity.browserEngineFactory.setEnabled(false);
      mainActivity.showLoginPage(url);
      // With isSniffing set, the login page still shows but auth is not launched.
      if (!mainActivity.isSniffing) {
         mainActivity.launchAuth(true);
      }
   }

   public final void showAppError(AppStatus status) {
      MainActivity mainActivity = this.activity;
      mainActivity.accountVerified = false;
      mainActivity.browserEngineFactory.setEnabled(false);
      BrowserEngine browserEngine = mainActivity.engine2;
      if (browserEngine != null) {
         // Separate try blocks let onPause run, and the teardown continue, even if stopLoading
         // throws a RuntimeException.
         try {
            browserEngine.stopLoading();
         } catch (RuntimeException e) {
         }
         try {
            mainActivity.engine2.onPause();
         } catch (RuntimeException e) {
         }
      }
      View fullscreenView = mainActivity.fullscreenContainer2;
      if (fullscreenView != null) {
         // 8 is View.GONE.
         fullscreenView.setVisibility(8);
      }
      ViewGroup rootView = mainActivity.rootContainer;
      if (rootView != null) {
         rootView.removeAllViews();
      }
      mainActivity.currentPage = null;
      // isPlayingAudio acts as the dialog guard: it is set before the dialog is built, so while it
      // stays true, later calls still tear down the page but show no second dialog.
      if (!mainActivity.isPlayingAudio && !mainActivity.isFinishing() && !mainActivity.isDestroyed()) {
         mainActivity.isPlayingAudio = true;
         String code = status.code;
         String message = status.message;
         // Signature and seal codes use fixed text, update_required adds latestVersion to fixed
         // text, and maintenance or any other code keeps the server message unless it is empty.
         if ("app_signature_invalid".equals(code)) {
            message = "当前安装包的发布签名不合法，应用将退出。";
         } else if ("app_seal_invalid".equals(code)) {
            message = "当前安装包保护校验失败，应用将退出。";
         } else if ("update_required".equals(code)) {
            message = TextUtil.concat(new StringBuilder("当前版本 1.0.15 已停止使用，请更新到 "),
                  status.latestVersion, "。");
         } else if ("maintenance".equals(code)) {
            if (TextUtils.isEmpty(message)) {
               message = "服务正在维护，请稍后再试。";
            }
         } else if (TextUtils.isEmpty(message)) {
            message = "此应用版本当前不可使用。";
         }
         AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity).setTitle("应用云控提示").setMessage(message).setCancelable(false);
         if (!"app_signature_invalid".equals(code) && !"app_seal_invalid".equals(code)) {
            if (status.canUpdate && status.updateUrl.startsWith("https://")) {
               builder.setPositiveButton("打开更新页", new UpdateClickListener(mainActivity, status, 2)).setNegativeButton("退出", new DialogClickHandler(mainActivity, 3));
            } else {
               builder.setPositiveButton("退出", new DialogClickHandler(mainActivity, 4));
            }
         } else {
            builder.setPositiveButton("退出", new DialogClickHandler(mainActivity, 2));
         }
         Dialog dialog = builder.create();
         dialog.setOnDismissListener(new DismissFlagListener(mainActivity, 0));
         dialog.show();
      }
   }
}
