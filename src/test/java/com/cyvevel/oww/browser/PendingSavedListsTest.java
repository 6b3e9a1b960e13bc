package com.cyvevel.oww.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.Screen;
import unnamed.TaskRunnable;

/** Shortcuts pushed from the phone and moved (needs wiring.patch, ActionClickListener4 and TaskRunnable). */
@RunWith(RobolectricTestRunner.class)
public class PendingSavedListsTest {

    private static MainActivity start() {
        RuntimeEnvironment.getApplication().getSharedPreferences("app", 0).edit()
                .putBoolean("privacy_agreed", true).putBoolean("privacy_update_v2", true).commit();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static TextView find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void click(View root, String text) {
        TextView view = find(root, text);
        assertNotNull(text, view);
        view.performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void shortcutsFromThePhoneMoveAndOpenFromHome() throws Exception {
        MainActivity activity = start();
        new TaskRunnable(activity, new JSONObject("{\"shortcuts\":[{\"name\":\"甲\",\"url\":\"a.example\"},"
                + "{\"name\":\"乙\",\"url\":\"https://b.example\"},{\"name\":\" \",\"url\":\"c.example\"}]}"), 15).run();
        idle();
        assertEquals(2, activity.loadShortcuts().size());
        activity.switchScreen(Screen.SHORTCUT_MANAGER);
        click(activity.rootContainer, "调整顺序");
        View list = ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView();
        ViewGroup row = (ViewGroup) find(list, "1. 甲").getParent();
        assertFalse(row.getChildAt(1).isEnabled());
        row.getChildAt(2).performClick();
        idle();
        assertEquals("乙", activity.loadShortcuts().get(0).title);
        assertNotNull(find(list, "2. 甲"));
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        activity.switchScreen(Screen.NAVIGATOR);
        idle();
        click(activity.rootContainer, "乙");
        assertEquals("https://b.example", activity.homeUrl);
    }
}
