/*
 * Robolectric tests for AppUpdateActivity against CloudServer. Before each test a release at
 * version 1.2.0 is published with a random 300,001-byte file, its SHA-256 and its size. The tests
 * follow MainActivity opening the update screen, the split download finishing with a verified
 * checksum and an install button, and the package installer's replies being acted on or reported.
 * They also check that back on an optional update stores it as deferred while a mandatory one
 * stores nothing.
 */
package com.cyvevel.oww.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.os.Looper;

import com.cyvevel.oww.browser.MainActivity;

import java.io.File;
import java.security.MessageDigest;
import java.util.Random;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.CloudServer;
import unnamed.DownloadUtils;
import unnamed.Ui;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final Ui ui = new Ui();
    private CloudServer server;

    @Before
    public void release() throws Exception {
        // Random seeded with 3 produces the same file bytes on every run, so the digest is
        // repeatable.
        server = ui.server;
        server.updateFile = new byte[300_001];
        new Random(3).nextBytes(server.updateFile);
        StringBuilder sha = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(server.updateFile)) {
            // Each byte becomes two lowercase hex digits, giving the 64-character digest placed in
            // "sha256".
            sha.append(String.format("%02x", b));
        }
        // "size" must equal the file length, 300_001. put() changes server.updateRelease itself,
        // which this method rebuilds before every test.
        server.updateRelease = new JSONObject().put("package", app.getPackageName()).put("version", "1.2.0")
                .put("url", "{base}/update/oww.apk").put("sha256", sha).put("size", 300_001).put("notes", "修复问题");
    }

    @Test
    public void newerVersionOpensUpdateScreenDownloadsInPartsAndOffersInstall() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity opens the update screen only after its release check returns, so the test
        // waits for a started activity.
        Ui.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(AppUpdateActivity.class.getName(), intent.getComponent().getClassName());
        AppUpdateActivity update = Robolectric.buildActivity(AppUpdateActivity.class, intent).setup().get();
        // The release has no prompt_mode, so the update is optional.
        assertFalse(update.mandatory);
        update.actionButton.performClick();
        // Waits while part 0 still exists or the file is short of 300,001 bytes, up to 200 × 50 ms
        // = 10 s.
        File part = DownloadUtils.partFile(update.file, 0);
        for (int i = 0; i < 200 && (update.file.length() != 300_001 || part.exists()); i++) {
            Thread.sleep(50);
        }
        Thread.sleep(300);
        // Main-looper tasks run one at a time while the status still says "connecting". The next
        // status read must be the 4-part progress text before idle() runs the rest.
        while (update.statusText.getText().toString().startsWith("正在连接")) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertTrue(update.statusText.getText().toString(), update.statusText.getText().toString().startsWith("正在 4 路分片 "));
        shadowOf(Looper.getMainLooper()).idle();
        // After the checksum passes, the status reads "download complete, verified", progress is
        // 100 and the button turns into an enabled "install".
        assertEquals("下载完成，校验通过", update.statusText.getText().toString());
        assertEquals(100, update.progressBar.getProgress());
        assertEquals("安装", update.actionButton.getText().toString());
        assertTrue(update.actionButton.isEnabled());
    }

    @Test
    public void installerAnswersStartItsConfirmScreenOrShowWhyItFailed() throws Exception {
        ActivityController<AppUpdateActivity> update = Robolectric.buildActivity(AppUpdateActivity.class, new Intent(app, AppUpdateActivity.class)
                .putExtra("metadata", server.updateRelease.put("url", server.url() + "/update/oww.apk").toString())).setup();
        // A pending-user-action status must start the confirm intent supplied in EXTRA_INTENT.
        update.newIntent(new Intent().putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_PENDING_USER_ACTION)
                .putExtra(Intent.EXTRA_INTENT, new Intent("android.content.pm.action.CONFIRM_INSTALL")));
        assertEquals("android.content.pm.action.CONFIRM_INSTALL", shadowOf(update.get()).getNextStartedActivity().getAction());
        update.newIntent(new Intent().putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE_STORAGE)
                .putExtra(PackageInstaller.EXTRA_STATUS_MESSAGE, "空间不足"));
        // A failure status shows the installer's message after the "cannot install:" prefix.
        assertEquals("无法安装：空间不足", update.get().statusText.getText().toString());
    }

    @Test
    public void backOnMandatoryUpdateClosesTheAppAndOnOptionalDefers() throws Exception {
        String raw = server.updateRelease.put("url", server.url() + "/update/oww.apk").toString();
        AppUpdateActivity optional = Robolectric.buildActivity(AppUpdateActivity.class,
                new Intent(app, AppUpdateActivity.class).putExtra("metadata", raw)).setup().get();
        optional.onBackPressed();
        assertTrue(optional.isFinishing());
        // Back on an optional update finishes the activity and stores the skipped version under
        // "deferred".
        assertEquals("1.2.0", app.getSharedPreferences("official_app_update", 0).getString("deferred", ""));
        // Preferences are cleared so the mandatory check cannot see the optional run's value.
        app.getSharedPreferences("official_app_update", 0).edit().clear().commit();
        AppUpdateActivity mandatory = Robolectric.buildActivity(AppUpdateActivity.class, new Intent(app, AppUpdateActivity.class)
                .putExtra("metadata", server.updateRelease.put("prompt_mode", "force").toString())).setup().get();
        assertTrue(mandatory.mandatory);
        mandatory.onBackPressed();
        assertTrue(mandatory.isFinishing());
        assertEquals("", app.getSharedPreferences("official_app_update", 0).getString("deferred", ""));
    }
}
