package com.cyvevel.oww.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.CloudServer;

import unnamed.ActionClickListener4;
import unnamed.SystemWebEngine;
import unnamed.TestAccount;

/** Needs ActionRunnable and TaskRunnable to compile, and both patches in this folder applied to MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class PendingBrowsingTest {
    private CloudServer server;

    @Before
    public void signIn() throws Exception {
        server = TestAccount.signIn();
    }

    @After
    public void stop() {
        server.stop();
    }

    private static MainActivity open(String url) {
        RuntimeEnvironment.getApplication().getSharedPreferences("app", 0).edit().putBoolean("privacy_agreed", true)
                .putBoolean("privacy_update_v2", true).putBoolean("gesture_tutorial_seen_v2", true).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        activity.navigateTo(url);
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
    }

    private static WebView web(MainActivity activity) {
        return ((SystemWebEngine) activity.engine2).webView;
    }

    @Test
    public void backForwardDesktopAndHomeButtonsActOnThePage() {
        MainActivity activity = open("https://example.com/");
        shadowOf(web(activity)).setCanGoBack(true);
        new ActionClickListener4(activity, 16).onClick(null);
        assertEquals(1, shadowOf(web(activity)).getGoBackInvocations());
        new ActionClickListener4(activity, 18).onClick(null);
        idle();
        assertTrue(activity.desktopMode);
        assertTrue(web(activity).getSettings().getUserAgentString().contains("Windows"));
        assertEquals(1, shadowOf(web(activity)).getReloadInvocations());
        new ActionClickListener4(activity, 18).onClick(null);
        idle();
        assertEquals(false, activity.desktopMode);
        activity.homeUrl = "https://example.com/home";
        new ActionClickListener4(activity, 19).onClick(null);
        assertEquals("https://example.com/home", shadowOf(web(activity)).getLastLoadedUrl());
    }

    @Test
    public void finishedPagePollsItsMedia() {
        MainActivity activity = open("https://example.com/");
        WebView view = web(activity);
        shadowOf(view).getWebViewClient().onPageFinished(view, "https://example.com/");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
        assertTrue(shadowOf(view).getLastEvaluatedJavascript().contains("onState"));
    }
}
