/*
 * Robolectric test that starts a local CloudServer on a free port, stores its URL under server_url
 * in the "app" preferences, and only then builds and sets up MainActivity, so the activity can
 * read that URL as it starts. The server.status system property picks the server's status and
 * defaults to "ok". After setup the decor view is drawn into an ARGB bitmap of its measured size
 * and saved as PNG. The current screen and the visible texts are printed, and the server is
 * stopped last.
 */
package com.cyvevel.oww.browser;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import server.CloudServer;

/** The README's start command: MainActivity under Robolectric with the replacement server, a screenshot of the first screen and its texts. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        CloudServer server = new CloudServer(0);
        server.status = System.getProperty("server.status", "ok");
        RuntimeEnvironment.getApplication().getSharedPreferences("app", 0).edit().putString("server_url", server.url()).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws if the target
        // folder does not exist.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen " + activity.currentPage + ", screenshot target/start.png");
        print(root);
        server.stop();
    }

    /**
     * Depth-first walk over the view tree that prints each shown TextView with non-empty text.
     * Because isShown also checks ancestors, children of a hidden group are visited but never
     * printed.
     */
    private static void print(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
