/*
 * One click listener is shared by many settings and menu buttons, and the actionId fixed at
 * construction picks the case. The cases call into MainActivity to step reader preferences between
 * bounds, toggle reader text extraction, switch screens, open or copy the home URL, navigate to
 * the clipboard text, save a home layout choice or show the bundled license notice. Any actionId
 * outside 0 to 28, negative values included, goes to the resources screen.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyvevel.oww.browser.MainActivity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public final class SettingsClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final int actionId;

    public SettingsClickListener(MainActivity mainActivity, int actionId) {
        this.actionId = actionId;
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.actionId) {
            case 0: {
                // Cases 0 and 1 step reader_font_size by -2 or +2 and pass 14 and 30 as the
                // bounds.
                this.activity.adjustPreference("reader_font_size", -2, 14, 30);
                return;
            }
            case 1: {
                this.activity.adjustPreference("reader_font_size", 2, 14, 30);
                return;
            }
            case 2: {
                // Cases 2 and 3 step reader_line_height by 10 either way and pass 130 and 220 as
                // the bounds.
                this.activity.adjustPreference("reader_line_height", -10, 130, 220);
                return;
            }
            case 3: {
                this.activity.adjustPreference("reader_line_height", 10, 130, 220);
                return;
            }
            case 4: {
                // readerTextExtracted is read once, before any call below can change it; extract is
                // its negation and is passed on.
                boolean extracted = this.activity.readerTextExtracted;
                boolean extract = !extracted;
                BrowserEngine engine = this.activity.engine2;
                // With no page view a toast is shown. Extraction needs JavaScript unless
                // readerTextExtracted is already set.
                if (engine == null) {
                    this.activity.showToast("网页尚未加载");
                    return;
                } else if (extracted || engine.isJavaScriptEnabled()) {
                    // Switching back to the browser first and then posting to the page view queues
                    // DelayedMediaScan on the UI thread, so it runs after the current click
                    // handling has finished.
                    this.activity.returnToBrowser();
                    this.activity.engine2.view().post(new DelayedMediaScan(this.activity, extract, 1));
                    return;
                } else {
                    this.activity.showToast("当前网站已关闭 JavaScript，无法提取正文");
                    return;
                }
            }
            case 5: {
                this.activity.showEnginePicker();
                return;
            }
            case 6:
                // Case 6 opens HOME_URL, while cases 7, 15 and 17 each copy it.
                this.activity.openUrl(this.activity.HOME_URL);
                return;
            case 7:
                this.activity.copyUrl(this.activity.HOME_URL);
                return;
            case 8: {
                // getClipboardText must not return null, since isEmpty is called on the result;
                // empty text gets a toast instead of navigation.
                String clipboardText = this.activity.getClipboardText();
                if (clipboardText.isEmpty()) {
                    this.activity.showToast("剪贴板没有可用地址");
                    return;
                } else {
                    this.activity.navigateTo(clipboardText);
                    return;
                }
            }
            case 9: {
                // Cases 9, 12, 13 and 14 go through openPage, while most other screen changes call
                // switchScreen directly.
                this.activity.openPage(Screen.DOWNLOADS);
                return;
            }
            case 10: {
                // Cases 10 and 18 both share the current URL.
                this.activity.shareCurrentUrl();
                return;
            }
            case 11: {
                Window window = this.activity.getWindow();
                window.getDecorView().setSystemUiVisibility(5894);
                // The window flags are set before the browser screen is shown.
                this.activity.switchScreen(Screen.BROWSER);
                return;
            }
            case 12: {
                this.activity.openPage(Screen.READING);
                return;
            }
            case 13: {
                this.activity.openPage(Screen.SITE_DATA);
                return;
            }
            case 14: {
                this.activity.openPage(Screen.PHONE_CONTINUE);
                return;
            }
            case 15:
                this.activity.copyUrl(this.activity.HOME_URL);
                return;
            case 16: {
                int color = MainActivity.colorBlack;
                this.activity.switchScreen(Screen.PRO_PURCHASE);
                return;
            }
            case 17:
                this.activity.copyUrl(this.activity.HOME_URL);
                return;
            case 18: {
                this.activity.shareCurrentUrl();
                return;
            }
            case 19: {
                // Cases 19 and 20 save the layout name and mark it as the user's own choice in one
                // apply, which updates memory at once and writes to disk in the background, and
                // then show the homepage settings screen.
                this.activity.getAppPreferences().edit().putString("home_layout", "default").putBoolean("home_layout_user_choice", true).apply();
                this.activity.switchScreen(Screen.HOMEPAGE_SETTINGS);
                return;
            }
            case 20: {
                this.activity.getAppPreferences().edit().putString("home_layout", "simple").putBoolean("home_layout_user_choice", true).apply();
                this.activity.switchScreen(Screen.HOMEPAGE_SETTINGS);
                return;
            }
            case 21: {
                this.activity.switchScreen(Screen.COMMON);
                return;
            }
            case 22: {
                this.activity.switchScreen(Screen.NAVIGATOR);
                return;
            }
            case 23: {
                this.activity.switchScreen(Screen.PRIVACY_REVIEW);
                return;
            }
            case 24: {
                this.activity.switchScreen(Screen.TERMS);
                return;
            }
            case 25: {
                StringBuilder sb = new StringBuilder();
                // Try-with-resources closes both the reader and the asset stream, whether reading
                // succeeds or fails.
                try (InputStream in = this.activity.getAssets().open("licenses/GECKOVIEW_NOTICE.txt");
                        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
                    while (true) {
                        String line = bufferedReader.readLine();
                        if (line == null) {
                            break;
                        }
                        sb.append(line);
                        // readLine drops line endings, so a newline is put back after each line;
                        // the final one is removed by trim below.
                        sb.append('\n');
                    }
                } catch (Exception ignored) {
                    // Any failure while opening or reading appends the built-in notice to whatever
                    // lines were already read, so a failure partway through leaves both in the
                    // text.
                    sb.append("Mozilla GeckoView 144.0.20251027123126\nMozilla Public License 2.0\nhttps://www.mozilla.org/MPL/2.0/");
                }
                String notice = sb.toString().trim();
                // The text is size 9 in compact mode and 10 otherwise.
                TextView label = this.activity.createLabel(MainActivity.colorText, notice, false, this.activity.isCompact ? 9 : 10);
                label.setTextIsSelectable(true);
                label.setPadding(this.activity.dp(12), this.activity.dp(6), this.activity.dp(12), this.activity.dp(8));
                ScrollView scrollView = new ScrollView(this.activity);
                // The label spans the scroll view's width and takes its own height, so a long
                // notice scrolls.
                scrollView.addView(label, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                // The close button has a null listener, so pressing it only dismisses the dialog.
                new AlertDialog.Builder(this.activity).setTitle("第三方开源许可").setView(scrollView).setPositiveButton("关闭", null).show();
                return;
            }
            case 26: {
                this.activity.copyUrl("123456789");
                return;
            }
            case 27: {
                this.activity.copyUrl("123456789");
                return;
            }
            case 28: {
                int color = MainActivity.colorBlack;
                this.activity.switchScreen(Screen.PRO_PURCHASE);
                return;
            }
            default: {
                // Every unmatched actionId ends here.
                this.activity.switchScreen(Screen.RESOURCES);
                return;
            }
        }
    }
}
