/*
 * Checks ChapterListActivity as a picker. A button click sets result code 100 with chapterid and
 * PlayAll extras and finishes the screen. Each pick gets a fresh screen, because the first one has
 * already finished.
 */
package com.drarivex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChapterListActivityTest {

    @Test
    public void aPickHandsBackItsChapterAndFinishes() {
        // Paired by index with chapters: ButtonMenuItem_0 gives chapter 1 with PlayAll "Yes", and
        // ButtonMenuItem_3 gives chapter 3 with "No".
        int[] buttons = {R.id.ButtonMenuItem_0, R.id.ButtonMenuItem_3};
        int[] chapters = {1, 3};
        for (int i = 0; i < buttons.length; i++) {
            Activity list = Robolectric.setupActivity(ChapterListActivity.class);

            list.findViewById(buttons[i]).performClick();

            Intent result = shadowOf(list).getResultIntent();
            assertEquals(100, shadowOf(list).getResultCode());
            assertEquals(chapters[i], result.getIntExtra("chapterid", 0));
            assertEquals(i == 0 ? "Yes" : "No", result.getStringExtra("PlayAll"));
            assertTrue(list.isFinishing());
        }
    }
}
