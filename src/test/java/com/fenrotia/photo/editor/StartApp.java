/*
 * Runs the app's launch path under Robolectric in one test and saves a picture of it. A local
 * ContentServer is started on port 8765 with the stubs/content folder. ChooserActivity is then
 * built from a MAIN/LAUNCHER intent and set up. The visible text under its decor view is printed
 * depth-first, and the decor view is drawn into an ARGB bitmap written as target/home.png. The
 * server is stopped in a finally block, so a failing step still releases the port for the next
 * run.
 */
package com.fenrotia.photo.editor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import server.ContentServer;

/** The start command: the launcher intent opens the home screen; prints its text, writes target/home.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        // The server must be up before the activity is set up, so that content the screen asks for
        // during setup can be served.
        HttpServer server = ContentServer.start(8765, new File("stubs/content"));
        try {
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            View root = Robolectric.buildActivity(ChooserActivity.class, launch).setup().get().getWindow().getDecorView();
            print(root);
            // The bitmap takes the decor view's laid-out size after setup(), which the class's
            // screen qualifier decides; with NATIVE graphics mode, draw() paints real pixels into
            // it.
            Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(shot));
            try (FileOutputStream out = new FileOutputStream("target/home.png")) {
                shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + new File("target/home.png").getAbsolutePath());
        } finally {
            server.stop(0);
        }
    }

    /**
     * Prints visible text in depth-first order. A view that is not VISIBLE ends the walk for its
     * whole subtree, so text under an INVISIBLE or GONE parent is not printed.
     */
    private static void print(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            System.out.println(((TextView) v).getText());
        }
        // The instanceof test sits in the loop condition, so a plain View runs zero iterations
        // instead of failing the ViewGroup cast.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            print(((ViewGroup) v).getChildAt(i));
        }
    }
}
