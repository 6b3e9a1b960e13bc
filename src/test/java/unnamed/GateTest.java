/*
 * Starts MainActivity under Robolectric, shows an invalid-signature error through AppNoticeHandler
 * and inspects the latest alert dialog.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;

import com.cyvevel.oww.browser.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class GateTest {
    @Test
    public void invalidSignatureKeepsItsOwnTextAndOffersOnlyExit() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The status carries "server text" as its message, yet for this error code the dialog
        // shows its own fixed text instead.
        new AppNoticeHandler(activity).showAppError(new AppStatus(false, "app_signature_invalid", "server text", "", true, "https://update.example/"));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("当前安装包的发布签名不合法，应用将退出。", shadowOf(dialog).getMessage());
        assertEquals("退出", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
        // Only the positive exit button is left; the negative button is hidden.
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        // currentPage stays null, so no page was opened.
        assertNull(activity.currentPage);
    }
}
