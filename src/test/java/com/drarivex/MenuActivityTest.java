/*
 * Opens MenuActivity from the launcher intent through AppRun and checks its labels. It also checks
 * that each button starts Play with the right chapter extras, and that Exit sends a home intent.
 */
package com.drarivex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

    @Test
    public void launcherOpensTheMenu() throws Exception {
        Activity menu = AppRun.startFromLauncher().get();

        assertTrue(menu instanceof MenuActivity);
        assertEquals("Play all", text(menu, R.id.ButtonMenuItem_0));
        assertEquals("Chapter 4", text(menu, R.id.ButtonMenuItem_4));
        assertEquals("Exit", text(menu, R.id.ButtonMenuItem_Exit));
    }

    @Test
    public void playAllAndEachChapterStartPlay() throws Exception {
        Activity menu = AppRun.startFromLauncher().get();
        // Mapped by index: ButtonMenuItem_0, play all, starts chapter 1 with PlayAll "Yes";
        // ButtonMenuItem_n starts chapter n with "No".
        int[] buttons = {R.id.ButtonMenuItem_0, R.id.ButtonMenuItem_1, R.id.ButtonMenuItem_2,
            R.id.ButtonMenuItem_3, R.id.ButtonMenuItem_4};
        int[] chapters = {1, 1, 2, 3, 4};
        for (int i = 0; i < buttons.length; i++) {
            menu.findViewById(buttons[i]).performClick();
            // Taking the intent removes it from the queue, so each pass sees only its own click's
            // intent; Play is never built, so the menu stays in front.
            Intent play = shadowOf(menu).getNextStartedActivity();
            assertEquals(Play.class.getName(), play.getComponent().getClassName());
            assertEquals(chapters[i], play.getIntExtra("chapterid", 0));
            assertEquals(i == 0 ? "Yes" : "No", play.getStringExtra("PlayAll"));
        }
    }

    @Test
    public void exitShowsTheHomeScreen() throws Exception {
        Activity menu = AppRun.startFromLauncher().get();

        menu.findViewById(R.id.ButtonMenuItem_Exit).performClick();

        Intent home = shadowOf(menu).getNextStartedActivity();
        // Exit hands over to the home screen with a MAIN/HOME intent instead of only closing the
        // menu.
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }

    /**
     * Throws ClassCastException if the view is not a Button.
     */
    static String text(Activity screen, int id) {
        return ((Button) screen.findViewById(id)).getText().toString();
    }
}
