/*
 * Parses the release description from the launching intent, saves it to preferences, and shows its
 * version, notes and size. onAction steps through three states: start a background download,
 * ignore taps while it runs, and install once onDownloadFinished reports success. install streams
 * the cached file into a PackageInstaller session. The session's status returns to this activity,
 * where a pending confirmation is launched or a failure is shown. Mandatory updates get no
 * postpone button.
 */
package com.cyvevel.oww.update;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

import unnamed.BackInvokedCallback;
import unnamed.TaskRunnable;
import unnamed.UpdateInfo;
import unnamed.UpdateMetadata;

/** Shows the release in the "metadata" extra, downloads and checks it, then hands it to the installer. A mandatory update offers no way past it but closing the app. */
public class AppUpdateActivity extends Activity {
    /**
     * Request code of the PendingIntent given to the installer on commit.
     */
    public static int requestCode = 4301;
    public static int initMarker;
    public UpdateInfo updateInfo;
    public UpdateMetadata metadata;
    public Handler handler;
    public ProgressBar progressBar;
    public TextView statusText;
    public Button actionButton;
    public boolean mandatory;
    /**
     * downloading and verified drive onAction: verified means install, and downloading means
     * ignore the tap.
     */
    public boolean downloading;
    public boolean verified;
    /**
     * Download target in the app cache directory, named after the release file.
     */
    public File file;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String raw = getIntent().getStringExtra("metadata");
        try {
            // Any parse exception is treated like a null result and closes the screen.
            metadata = UpdateMetadata.parse(raw, getPackageName());
        } catch (Exception e) {
            metadata = null;
        }
        if (metadata == null) {
            finish();
            return;
        }
        // Saved only after a successful parse.
        getSharedPreferences("official_app_update", 0).edit().putString("metadata", raw).apply();
        updateInfo = metadata.info;
        // installedVersion gives an empty string when the package lookup fails.
        mandatory = metadata.isRequiredFor(installedVersion());
        file = new File(getCacheDir(), updateInfo.fileName);
        handler = new Handler(Looper.getMainLooper());
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // 12 dp in pixels; for example, a density of 2.75 gives 33.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        addText(layout, "发现新版本 " + metadata.version + (mandatory ? "（必须更新）" : ""));
        addText(layout, metadata.notes);
        addText(layout, "大小 " + formatSize(metadata.size));
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        layout.addView(progressBar);
        statusText = addText(layout, mandatory ? "此版本必须更新后才能继续使用" : "");
        actionButton = new Button(this);
        actionButton.setText("下载更新");
        actionButton.setOnClickListener(view -> onAction());
        layout.addView(actionButton);
        if (!mandatory) {
            Button later = new Button(this);
            later.setText("稍后提醒");
            later.setOnClickListener(view -> handleBack());
            layout.addView(later);
        }
        ScrollView scroll = new ScrollView(this);
        scroll.addView(layout);
        setContentView(scroll);
        if (Build.VERSION.SDK_INT >= 33) {
            // On API 33 and later, back gestures come here. Older versions reach onBackPressed,
            // which runs the same callback.
            getOnBackInvokedDispatcher().registerOnBackInvokedCallback(0, new BackInvokedCallback(this));
        }
        // A normal launch carries no EXTRA_STATUS, which then defaults to STATUS_SUCCESS and does
        // nothing.
        onInstallStatus(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The installer's PendingIntent uses FLAG_ACTIVITY_SINGLE_TOP, so while this screen is on
        // top its status arrives here instead of in a new instance.
        onInstallStatus(intent);
    }

    /** The installer's answer to the committed session: its confirm screen, or why it failed. */
    private void onInstallStatus(Intent intent) {
        int status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_SUCCESS);
        if (status == PackageInstaller.STATUS_PENDING_USER_ACTION) {
            // EXTRA_INTENT holds the system confirmation screen; the final status comes back later
            // through the same PendingIntent.
            startActivity((Intent) intent.getParcelableExtra(Intent.EXTRA_INTENT));
        } else if (status != PackageInstaller.STATUS_SUCCESS) {
            setStatusText("无法安装：" + intent.getStringExtra(PackageInstaller.EXTRA_STATUS_MESSAGE));
        }
    }

    private TextView addText(LinearLayout layout, String text) {
        TextView view = new TextView(this);
        view.setText(text);
        layout.addView(view);
        return view;
    }

    private String installedVersion() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    @Override
    public void onBackPressed() {
        new BackInvokedCallback(this).onBackInvoked();
    }

    /** Puts the prompt off for a day. */
    public void handleBack() {
        getSharedPreferences("official_app_update", 0).edit().putString("deferred", metadata.releaseTag)
                .putLong("deferred_until", System.currentTimeMillis() + 86400000L).apply();
        finish();
    }

    private void onAction() {
        if (verified) {
            install();
        } else if (!downloading) {
            downloading = true;
            actionButton.setEnabled(false);
            setStatusText("正在连接下载服务器");
            // Runs on a new thread; the button stays disabled until onDownloadFinished.
            new Thread(new TaskRunnable(this, file, 0)).start();
        }
    }

    public void onDownloadFinished(Exception error) {
        // Cleared before the lifecycle check, so the flag is reset even when the views are no
        // longer touched.
        downloading = false;
        if (isFinishing() || isDestroyed()) {
            return;
        }
        actionButton.setEnabled(true);
        if (error == null) {
            verified = true;
            progressBar.setProgress(100);
            setStatusText("下载完成，校验通过");
            actionButton.setText("安装");
        } else {
            setStatusText("下载失败：" + error.getMessage());
            actionButton.setText("重试");
        }
    }

    private void install() {
        PackageInstaller installer = getPackageManager().getPackageInstaller();
        try {
            // MODE_FULL_INSTALL installs the written file as the whole package.
            int session = installer.createSession(new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL));
            try (PackageInstaller.Session writer = installer.openSession(session);
                    InputStream in = new FileInputStream(file)) {
                // file.length() tells the installer the full size of the stream being written.
                try (OutputStream out = writer.openWrite(updateInfo.fileName, 0, file.length())) {
                    in.transferTo(out);
                    writer.fsync(out);
                }
                // The status PendingIntent reopens this activity with the same metadata, so a
                // recreated instance can parse it again. FLAG_MUTABLE lets the installer add its
                // status extras.
                writer.commit(PendingIntent.getActivity(this, requestCode, new Intent(this, AppUpdateActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        .putExtra("metadata", getIntent().getStringExtra("metadata")), PendingIntent.FLAG_MUTABLE).getIntentSender());
            }
            setStatusText("正在安装");
        } catch (IOException | RuntimeException e) {
            setStatusText("无法安装：" + e.getMessage());
        }
    }

    public void setStatusText(String text) {
        statusText.setText(text);
    }

    public static String formatSize(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        // Locale.ROOT keeps a dot as the decimal separator. For example, 1023 gives 1023 B, 1536
        // gives 1.5 KB and 5,242,880 gives 5.0 MB.
        return bytes < 1048576 ? String.format(Locale.ROOT, "%.1f KB", bytes / 1024.0) : String.format(Locale.ROOT, "%.1f MB", bytes / 1048576.0);
    }
}
