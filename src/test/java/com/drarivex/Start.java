/*
 * Starts the app from the launcher intent through AppRun and lets one frame pass for layout. It
 * prints the text of each shown TextView, in view-tree order, and draws the window with native
 * graphics into a PNG.
 */
package com.drarivex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as the launcher does: MenuActivity under Robolectric. It prints the words on the
 * screen and draws it to target/screen.png. Run by the README's start command, not by the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Activity screen = AppRun.startFromLauncher().get();
        // One frame, for the screen to be laid out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View window = screen.getWindow().getDecorView();
        System.out.println("Screen: " + screen.getClass().getSimpleName() + ", title " + screen.getTitle());
        print(window);
        // Sized to the laid-out window; a zero width or height would make createBitmap throw.
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        // The target folder must already exist, or FileOutputStream throws FileNotFoundException.
        try (FileOutputStream file = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so Android ignores the quality of 100.
            picture.compress(Bitmap.CompressFormat.PNG, 100, file);
        }
    }

    /**
     * Visits depth first, parents before children. Buttons are TextViews too, so their labels
     * print. isShown also checks ancestors, so text inside a hidden group is skipped.
     */
    private static void print(View view) {
        if (view instanceof TextView && view.isShown()) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
